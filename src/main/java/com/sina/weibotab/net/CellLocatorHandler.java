/*
 * Dispatches the locator thread's messages: 1 starts collection and lookup, 3 releases resources,
 * and 4 carries a LocationResult to postLocation; any other code only reaches the base
 * handleMessage.
 */
package com.sina.weibotab.net;

import android.os.Handler;
import android.os.Message;

/**
 * 定位线程消息分发器
 * 
 *
 */
class CellLocatorHandler extends Handler{
	final CellLocatorThread thread;
	CellLocatorHandler(CellLocatorThread thread){
		this.thread = thread;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			
			// 报告信息初始化
			case 1:
				thread.locator.initLocating();
				break;
				
			// 释放定位模块资源占用
			case 3:
				thread.locator.releaseResources();
				break;
				
			// 返回定位结果
			case 4:
				LocationResult result = (LocationResult)msg.obj;
				thread.locator.postLocation(result);
				break;
		}
		super.handleMessage(msg);
	}
}
