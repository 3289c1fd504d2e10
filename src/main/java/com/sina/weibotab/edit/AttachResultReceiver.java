/*
 * Broadcast receiver that passes results from the camera, photo, verified and rotate actions to
 * the widget activity's onActivityResult. It reads the request code, result code and result intent
 * from the intent's extras.
 */
package com.sina.weibotab.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AttachResultReceiver extends BroadcastReceiver {
	final ActivityWeiboAppWidget widget;

	AttachResultReceiver(ActivityWeiboAppWidget widget) {
		this.widget = widget;
	}
	
	/**
	 * These fields keep their values between broadcasts, so a broadcast without extras reuses the
	 * codes and intent from the previous one.
	 */
	Intent resultIntent = null;
	int requestCode = 0;
	int resultCode = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			String action = intent.getAction();
			if(intent.getExtras() != null){
				requestCode = intent.getIntExtra("cb_request_code", 0);
				resultCode = intent.getIntExtra("cb_result_code", 0);
				resultIntent = intent.getParcelableExtra("cb_intent");
			}
			// Any other action only updates the stored fields and is not forwarded.
			if("action_camera".equals(action) || "action_photo".equals(action) 
					|| "action_verified".equals(action) || "action_rotate".equals(action)){
				widget.onActivityResult(requestCode, 
					resultCode, 
					resultIntent);
				
			}
		}
	}

}
