/*
 * Receives the outcome of the guide's post request. For task id 1, success and failure both close
 * the progress dialog if it is still showing, show a success or failure toast, open the main
 * activity and finish the guide. Other ids are ignored, and delivery depends on the guide's
 * isActive flag.
 */
package com.sina.weibotab.ui;

import android.content.Intent;

import com.sina.weibotab.Callback;
import com.sina.weibotab.R;

class GuidePostCallback implements Callback {
	
	final GuideButtonClickListener parent;
	
	GuidePostCallback(GuideButtonClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(int taskId, Object obj) {
		if(taskId == 1){
			// The dialog is cancelable, so the user may already have closed it; it is also null if
			// it was never shown.
			if (parent.fragment.guide.progressDialog != null && parent.fragment.guide.progressDialog.isShowing()) {
				parent.fragment.guide.progressDialog.cancel();
			}
			parent.fragment.guide.app.showToastRes(R.string.post_weibo_succeed);
			parent.fragment.startActivity(new Intent().setClass(parent.fragment.guide.app, ActivityMain.class));
			parent.fragment.guide.finish();
		}
	}

	@Override
	public void onError(int taskId, Throwable e) {
		if(taskId == 1){
			if (parent.fragment.guide.progressDialog != null && parent.fragment.guide.progressDialog.isShowing()) {
				parent.fragment.guide.progressDialog.cancel();
			}
			parent.fragment.guide.app.showToastRes(R.string.post_weibo_fail);
			parent.fragment.startActivity(new Intent().setClass(parent.fragment.guide.app, ActivityMain.class));
			parent.fragment.guide.finish();
		}
	}

	@Override
	public boolean isEnabled() {
		return parent.fragment.guide.isActive;
	}
}
