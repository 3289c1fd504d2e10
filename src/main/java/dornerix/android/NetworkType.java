/*
 * Results of ConnectivityHelper's network check; NOTHING means no available active network.
 */
package dornerix.android;

public enum NetworkType {
    MOBILE, NOTHING, WIFI;
}
