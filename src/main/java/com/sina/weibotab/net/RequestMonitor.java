/*
 * Counts network traffic per app uid without blocking the callers. record() only queues a
 * TrafficCountTask that carries the request or response and the network type at that moment. A
 * thread started in the constructor runs TrafficFlushTask on this same instance. A
 * ConnectivityReceiver registered for connectivity changes and the offline/online actions also
 * gets the instance. Saved counts come from traffic.dat in internal storage when the singleton is
 * built.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 流量监控<br>
 * 每个请求与响应排入一个流量计数任务，由常驻线程统计到应用流量信息并定期持久化。
 */
public class RequestMonitor {

	public static final String ACTION_OFFLINE = "com.sina.weibotab.net.ACTION_OFFLINE";

	public static final String ACTION_ONLINE = "com.sina.weibotab.net.ACTION_ONLINE";

	/**
	 * Shared static flag, starting as true.
	 */
	static boolean online = true;

	private static RequestMonitor instance;

	Context appContext;

	NetworkType networkType;

	BlockingQueue taskQueue = new LinkedBlockingQueue();

	int taskCount;

	/**
	 * 每执行10个任务持久化一次
	 */
	int flushInterval = 10;

	volatile boolean running;

	FileCache flusher;

	/**
	 * 各应用的流量信息，按UID保存
	 */
	HashMap trafficCounts;

	private RequestMonitor(Context context) {
		appContext = context.getApplicationContext();
		networkType = NetworkUtils.getNetworkType(appContext);
		flusher = new FileCache(appContext, "/traffic.dat", FileCache.STORAGE_INTERNAL);
		// Restores earlier counts; any loaded object that is not a HashMap starts an empty map
		// instead.
		Object saved = flusher.load();
		trafficCounts = saved instanceof HashMap ? (HashMap) saved : new HashMap();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(ACTION_OFFLINE);
		filter.addAction(ACTION_ONLINE);
		appContext.registerReceiver(new ConnectivityReceiver(this), filter);

		// Set before the thread starts so the flush task sees it true from its first run.
		running = true;
		new Thread(new TrafficFlushTask(this), "TRAFFIC_THREAD").start();
	}

	public static synchronized RequestMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new RequestMonitor(context);
		}
		return instance;
	}

	public void record(int uid, HttpRequestBase request) {
		// LinkedBlockingQueue has no capacity limit here, so offer does not block. The task takes
		// the networkType current at record time.
		taskQueue.offer(new TrafficCountTask(this, uid, request, networkType, false));
	}

	public void record(int uid, HttpResponse response) {
		taskQueue.offer(new TrafficCountTask(this, uid, response, networkType, true));
	}

	public AppTraffic getAppTraffic(int uid) {
		// The uid is autoboxed to an Integer key. A missing entry is created and stored, so later
		// calls for the same uid return that same object.
		AppTraffic traffic = (AppTraffic) trafficCounts.get(uid);
		if (traffic == null) {
			traffic = new AppTraffic(uid, appContext.getPackageName());
			trafficCounts.put(uid, traffic);
		}
		return traffic;
	}
}
