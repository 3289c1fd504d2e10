/*
 * A serializable latitude and longitude pair, both zero until set. Two points count as equal when
 * each coordinate differs by less than 0.001.
 */
package com.sina.weibotab.component;

import java.io.Serializable;

public class GeoPoint implements Serializable {

    private static final long SERIAL_VERSION_UID = -6655621278013719930L;
    private double latitude = 0;
    private double longitude = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;

        } else if (getClass() != o.getClass()) {
            return false;
        } else {
            GeoPoint other = (GeoPoint) o;
            // Example: (39.9000, 116.4000) equals (39.9009, 116.4005) but not (39.9012, 116.4000).
            // Because each check is made against one other point, equality is not transitive.
            return Math.abs(other.getLatitude() - getLatitude()) < 0.001
                    && Math.abs(other.getLongitude() - getLongitude()) < 0.001;
        }
    }

    @Override
    public int hashCode() {

        // equals takes points less than 0.001 apart as one, and such points chain across any grid,
        // so every point shares one hash code
        return getClass().hashCode();

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Produces text such as Lon:116.4Lat:39.9, with no separator between the two parts.
        builder.append("Lon:").append(getLongitude()).append("Lat:").append(getLatitude());
        return builder.toString();
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
