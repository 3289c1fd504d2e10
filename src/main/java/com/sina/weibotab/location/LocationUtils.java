/*
 * Static helpers for cell positioning. They classify the active network, read the network type and
 * MCC/MNC from TelephonyManager, tell GSM cells from CDMA cells, and convert ASU to dBm.
 */
package com.sina.weibotab.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * 基站定位中所需要用到的一些辅助方法
 */
public class LocationUtils {
	/**
	 * 网络状态类型
	 */
	public static enum NetworkState {
		NOTHING, MOBILE, WIFI
	};

	/**
	 * @Title: getInfType
	 * @Description: 判断当前的网络类型
	 * @param context
	 * @return 1表示wifi信号，0表示手机信号，-1表示无网络
	 */
	public static int getInfType(Context context) {
		// Defaults to -1, so NOTHING maps to -1, MOBILE to 0 and WIFI to 1.
		int inftype = -1;
		NetworkState currentState = getNetworkState(context);
		if (currentState == NetworkState.WIFI) {
			inftype = 1;
		} else if (currentState == NetworkState.MOBILE) {
			inftype = 0;
		}
		return inftype;
	}

	/**
	 * @Title: getNetworkState
	 * @Description: 更详细的判断当前网络信息
	 * @param ctx
	 */
	public static NetworkState getNetworkState(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// Any available network that is not mobile is reported as WIFI.
			boolean isMobile = info.getType() == cm.TYPE_MOBILE;
			if (isMobile) {
				return NetworkState.MOBILE;
			} else {
				return NetworkState.WIFI;
			}
		}
		return NetworkState.NOTHING;
	}

	/**
	 * @Title: getNetworkType
	 * @Description: 获取网络类型
	 * @param manager
	 */
	public static String getNetworkType(TelephonyManager manager) {
		int networkType = manager.getNetworkType();
		// Falls back to "UNKNOWN" when the table has no entry for the type.
		String type = LocationConstants.NETWORK_TYPE_ARRAY.get(networkType,
				"UNKNOWN");
		return type;
	}

	/**
	 * @Title: getMccMnc
	 * @Description: 取出CellId的MNC,MCC
	 * @param manager
	 */
	public static String[] getMccMnc(TelephonyManager manager) {
		String networkOperator = manager.getNetworkOperator();
		String[] mccMnc = { "", "" };
		try {
			// Example: "12345" gives "123" and "45"; a shorter or null operator string throws, is
			// caught, and leaves empty strings.
			mccMnc[0] = networkOperator.substring(0, 3);
			mccMnc[1] = networkOperator.substring(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mccMnc;
	}

	/**
	 * @Title: getCellLocationType
	 * @Description: 获取Cell位置类型
	 * @param cellLocation
	 */
	public static int getCellLocationType(CellLocation cellLocation) {
		// Stays 9 for a cell that is neither GSM nor CDMA, or when the reflective class lookup
		// fails.
		int cellLocType = 9;
		if (cellLocation instanceof GsmCellLocation) {
			cellLocType = 1;
		} else {
			try {
				if (Class.forName("android.telephony.cdma.CdmaCellLocation")
						.isInstance(cellLocation)) {
					cellLocType = 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cellLocType;
	}
	/**
	 * 
	 * <p>
	 * Title: transferAsu2Dbm
	 * </p>
	 * <p>
	 * Description:这个函数就是将Asu值转化为Dbm信号强度的值。
	 * 转换的公式是 asu = (dbm + 113) / 2这个式子
	 * </p>
	 * 
	 * @param asu
	 */
	public static int transferAsu2Dbm(int asu) {
		// Example: asu 31 gives 31 * 2 - 113 = -51 dBm.
		return (asu * 2 - 113);
	}

}
