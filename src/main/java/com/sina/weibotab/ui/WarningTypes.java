/*
 * String keys for the four warning kinds: location, media, camera and special. Each value is
 * "WARNING_" followed by the kind.
 */
package com.sina.weibotab.ui;

public class WarningTypes {
    public static final String LOCATION_WARNING = "WARNING_LOCATION";
    public static final String MEDIA_WARNING = "WARNING_MEDIA";
    public static final String CAMERA_WARNING = "WARNING_CAMERA";
    public static final String SPECIAL_WARNING = "WARNING_SPECIAL";
}
