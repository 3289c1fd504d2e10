/*
 * Receives a location request's outcome: an updated point or a failure.
 */
package com.sina.weibotab.component;

public interface LocationCallback {
    public void onLocationUpdated(GeoPoint location, boolean success);

    public void onLocationFailed();
}
