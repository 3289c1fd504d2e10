/*
 * On click, copies the gsid and s extras of the given intent into the shared SDK settings under
 * their weibosdk keys. It then sends the pop activity's exception text, URL-encoded with the
 * platform default charset, as a crash log for the stored pid.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibosdk.SdkConfig;

import java.net.URLEncoder;

class PopShareClickListener implements View.OnClickListener {
	final ActivityPop pop;
    private final Intent intent;
    
	PopShareClickListener(ActivityPop pop, Intent intent) {
		this.pop = pop;
		this.intent = intent;
	}
	
	@Override
	public void onClick(View v) {
    	SdkConfig sdkConfig = SdkConfig.getInstance();
    	sdkConfig.set("key.weibosdk.gsid", intent.getStringExtra("gsid"));
    	sdkConfig.set("key.weibosdk.s", intent.getStringExtra("s"));
        String exceptionString = URLEncoder.encode(pop.exceptionText);
		pop.app.sendCrashLog(pop.pid, pop, exceptionString);
	}
}
