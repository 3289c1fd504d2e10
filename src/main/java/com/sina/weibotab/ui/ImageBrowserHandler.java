/*
 * Message handler for the image browser. A message whose what is 100 saves the image at urls index
 * 2 through the app, when the app is set; all other messages are ignored.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

class ImageBrowserHandler extends Handler {
	final ActivityImageBrowser browser;
	
	ImageBrowserHandler(ActivityImageBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 100:// save
				if(browser.app != null){
					browser.app.saveLargeImage(100, browser, browser.urls[2]);
				}
				break;
		}
	}
}
