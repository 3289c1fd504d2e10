/*
 * Static helpers that turn telephony and connectivity state into the plain values a location
 * report carries. They give signal strength in dBm, a cell type code, MCC and MNC strings, a
 * network type name and a wifi, mobile or no-network code. None of them keep any state.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

public class NetworkUtils2 {

    /**
     * Linear conversion from an ASU reading: 31 gives 2 * 31 - 113 = -51 dBm, and 0 gives -113.
     */
    public static int asuToDbm(int asu) {
        return 2 * asu - 113;
    }

    // 1 for GSM, 2 for CDMA, 9 when undefined
    public static int getCellType(CellLocation cellLocation) {
        int type = 9;
        if (cellLocation instanceof GsmCellLocation) {
            type = 1;
        } else {
            try {
                // The CDMA class is looked up by name, so a lookup failure is caught and leaves
                // the type at 9.
                if (Class.forName("android.telephony.cdma.CdmaCellLocation").isInstance(cellLocation)) {
                    type = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * The first three characters of the operator string are the MCC and the rest is the MNC, e.g.
     * "31026" gives "310" and "26". A null or too short string leaves both empty.
     */
    public static String[] getMccMnc(TelephonyManager tm) {
        String operator = tm.getNetworkOperator();
        String[] mccMnc = new String[] {"", ""};
        try {
            mccMnc[0] = operator.substring(0, 3);
            mccMnc[1] = operator.substring(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mccMnc;
    }

    public static String getNetworkTypeName(TelephonyManager tm) {
        int type = tm.getNetworkType();
        return (String) NetworkConstants.NETWORK_TYPE_NAMES.get(type, "UNKNOWN");
    }

    // 1 for wifi, 0 for mobile, -1 when there is no network
    public static int getNetworkTypeCode(Context context) {
        int code = -1;
        NetworkKind state = getNetworkState(context);
        if (state == NetworkKind.WIFI) {
            code = 1;
        } else if (state == NetworkKind.MOBILE) {
            code = 0;
        }
        return code;
    }

    /**
     * Any available network that is not mobile, ethernet for example, is reported as WIFI.
     */
    public static NetworkKind getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isAvailable()) {
            return NetworkKind.NOTHING;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkKind.MOBILE;
        }
        return NetworkKind.WIFI;
    }

}
