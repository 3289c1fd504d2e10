/*
 * Shared numeric and string constants for the net package. LocationTracker uses
 * LOCATION_UPDATE_INTERVAL_MS as its GPS update interval. ResultCache uses CACHE_LIMIT as its size
 * bound and CACHE_EXPIRY_MS as its age limit.
 */
package com.sina.weibotab.net;

import android.util.SparseArray;

public class NetworkConstants {
    public static final int PRIORITY_HIGH = 0x1;
    public static final int PRIORITY_MEDIUM = 0x2;
    public static final int PRIORITY_LOW= 0x3;
    public static final int PRIORITY_IDLE = 0x4;

    public static final int SOURCE_GPS = 1;
    public static final int SOURCE_NETWORK = 2;
    public static final int SOURCE_PASSIVE = 3;
    /**
     * In milliseconds; passed as the minimum time between GPS fixes.
     */
    public static final int LOCATION_UPDATE_INTERVAL_MS = 5000;

    public static final int MODE_NONE = 0;
    public static final int GPS_RESTART_DELAY_MS = 60000;
    public static final int MAX_CACHE_SIZE = 10;

    public static final String TAB_MAIN = "main";
    public static final String TAB_NEARBY = "nearby";
    public static final int MAX_RETRIES = 10;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 0x2;
    public static final int SIGNAL_LEVEL_MAX = 9;
    /**
     * The cache is flushed once it holds more than this many entries, that is at 31.
     */
    public static final int CACHE_LIMIT = 30;
    /**
     * 300000 ms, five minutes after the last write, after which the cache is flushed.
     */
    public static final long CACHE_EXPIRY_MS = 300000L;

    /**
     * RESULT_OK and RESULT_SUCCESS share the value 1, so one switch cannot use both as case
     * labels.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 0x2;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_INVALID = -1;

    /**
     * Raw SparseArray from integer codes 0 to 15 to display names, filled once when the class
     * loads; get returns null for any code outside that range.
     */
    public static final SparseArray NETWORK_TYPE_NAMES = new SparseArray();
    static {
        NETWORK_TYPE_NAMES.append(0x0, "UNKNOWN");
        NETWORK_TYPE_NAMES.append(0x1, "GPRS");
        NETWORK_TYPE_NAMES.append(0x2, "EDGE");
        NETWORK_TYPE_NAMES.append(0x3, "UMTS");
        NETWORK_TYPE_NAMES.append(0x4, "CDMA");
        NETWORK_TYPE_NAMES.append(0x5, "EVDO_0");
        NETWORK_TYPE_NAMES.append(0x6, "EVDO_A");
        NETWORK_TYPE_NAMES.append(0x7, "1xRTT");
        NETWORK_TYPE_NAMES.append(0x8, "HSDPA");
        NETWORK_TYPE_NAMES.append(0x9, "HSUPA");
        NETWORK_TYPE_NAMES.append(0xa, "HSPA");
        NETWORK_TYPE_NAMES.append(0xb, "IDEN");
        NETWORK_TYPE_NAMES.append(0xc, "EVDO_B");
        NETWORK_TYPE_NAMES.append(0xd, "LTE");
        NETWORK_TYPE_NAMES.append(0xe, "EHRPD");
        NETWORK_TYPE_NAMES.append(0xf, "HSPAP");
    }
}
