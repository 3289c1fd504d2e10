/*
 * Reports network state through a singleton that keeps the application context and fetches its
 * ContentResolver and ConnectivityManager lazily. getPreferredApn reads the name, apn, proxy and
 * port columns of the preferred APN row from the telephony provider into a shared static ApnInfo.
 * The getNetworkType variants sort the active network into MOBILE, WIFI or NOTHING, and
 * isConnected is built on the instance variant.
 */
package dornerix.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public final class ConnectivityHelper {
    static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * Every getPreferredApn call that finds a row reuses this one static object, so each query
     * overwrites the fields of any ApnInfo it returned earlier.
     */
    static ApnInfo apn;
    private static ConnectivityHelper instance;
    private ConnectivityManager connectivityManager;
    private ContentResolver contentResolver;
    private Context appContext;

    /**
     * Synchronized so that concurrent first calls create a single instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized ConnectivityHelper getInstance(Context context) {
        if (instance == null)
            instance = new ConnectivityHelper(context);
        return instance;
    }

    public ApnInfo getPreferredApn() {
        if (contentResolver == null)
            contentResolver = appContext.getContentResolver();
        // The order of this projection fixes the column indexes 0 to 3 that are read below.
        String projection[] = { "name", "apn", "proxy", "port" };
        Cursor cursor;
        cursor = contentResolver.query(PREFERRED_APN_URI, projection, null, null, null);
        cursor.moveToFirst();
        ApnInfo apnInfo;
        // When the cursor is still past the end right after moveToFirst, the query returned no
        // rows, so the ApnInfo.EMPTY constant is returned instead of the shared object.
        if (cursor.isAfterLast()) {
            apnInfo = ApnInfo.EMPTY;

        } else {
            if (apn == null)
                apn = new ApnInfo();
            // A null column becomes an empty string; any other value has its surrounding
            // whitespace trimmed.
            apn.name = cursor.getString(0) != null ? cursor.getString(0).trim() : "";
            apn.apn = cursor.getString(1) != null ? cursor.getString(1).trim() : "";
            apn.proxy = cursor.getString(2) != null ? cursor.getString(2).trim() : "";
            apn.port = cursor.getInt(3);
            apnInfo = apn;
        }
        cursor.close();
        return apnInfo;
    }

    public NetworkType getNetworkType() {
        if (connectivityManager == null)
            connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        NetworkType type;
        // Type 0 is ConnectivityManager.TYPE_MOBILE; every other available network type is
        // reported as WIFI.
        if (netInfo != null && netInfo.isAvailable())
            type = netInfo.getType() != 0 ? NetworkType.WIFI
                    : NetworkType.MOBILE;
        else
            type = NetworkType.NOTHING;
        return type;
    }

    /**
     * Static form that does not use the singleton and looks up the ConnectivityManager on every
     * call.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        NetworkType type;
        if (netInfo != null && netInfo.isAvailable())
            type = netInfo.getType() != ConnectivityManager.TYPE_MOBILE ? NetworkType.WIFI : NetworkType.MOBILE;
        else
            type = NetworkType.NOTHING;
        return type;
    }

    public boolean isConnected() {
        return !getNetworkType().equals(NetworkType.NOTHING);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable();
    }

    /**
     * The long-lived singleton keeps the application context rather than the context the caller
     * passed in.
     */
    private ConnectivityHelper(Context context) {
        appContext = context.getApplicationContext();
    }
}
