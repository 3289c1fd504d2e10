/*
 * Body of CELL_THREAD: prepares a looper, publishes the handler and looper on the locator, then
 * queues message 1 so initLocating runs on this thread once Looper.loop() starts.
 */
package com.sina.weibotab.net;

import android.os.Looper;

/**
 * 定位线程
 * 
 * 
 */
class CellLocatorThread implements Runnable {

	final CellLocator locator;
	CellLocatorThread(CellLocator locator){
		this.locator = locator;
	}
	@Override
	public void run() {
		Looper.prepare();
		locator.handler = new CellLocatorHandler(this);
		locator.looper = Looper.myLooper();
		// 初始化定位
		locator.handler.sendEmptyMessage(1);
		Looper.loop();
	}
}
