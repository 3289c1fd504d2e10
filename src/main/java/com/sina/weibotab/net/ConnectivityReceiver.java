/*
 * Broadcast receiver that sets RequestMonitor's static online flag on the offline and online
 * actions, and re-reads the owner's networkType through NetworkUtils when the platform
 * connectivity action arrives; any other action is ignored.
 */
package com.sina.weibotab.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 处理网络状态变化的监听器
 * 
 *
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final RequestMonitor owner;
	ConnectivityReceiver(RequestMonitor owner){
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (RequestMonitor.ACTION_OFFLINE.equals(action)) {
			// 离线模式
			RequestMonitor.online = false;
		} else if(RequestMonitor.ACTION_ONLINE.equals(action)) {
			// 在线模式
			RequestMonitor.online = true;
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// 网络状态变化时
			owner.networkType = NetworkUtils.getNetworkType(owner.appContext);
		}
	}
}
