/*
 * Defines fixed integer identifiers for two sounds as compile-time constants.
 */
package com.sina.weibotab;

public final class SoundIds {
    public static final int sound_notification_long = 0x7f060000;
    public static final int sound_refresh_long = 0x7f060001;

}
