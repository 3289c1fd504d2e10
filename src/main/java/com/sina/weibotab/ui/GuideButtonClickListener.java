/*
 * Handles the button on the guide's last page. If the guide checkbox is ticked, it shows a
 * cancelable spinner dialog and starts a post with task id 1, and GuidePostCallback then ends the
 * guide. Otherwise it opens the main activity and finishes the guide at once.
 */
package com.sina.weibotab.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.sina.weibotab.R;

class GuideButtonClickListener implements View.OnClickListener {
	
	final GuideLastPageFragment fragment;
	/** Weibo keeps only a weak reference to a request's callback */
	private final GuidePostCallback postCallback = new GuidePostCallback(this);
	
	GuideButtonClickListener(GuideLastPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.guide.checkBox.isChecked()) {
			fragment.guide.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.guide.progressDialog.setCancelable(true);
			fragment.guide.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.guide.progressDialog.setMessage(fragment.getResources().getString(R.string.post_weibo));
			fragment.guide.progressDialog.setCanceledOnTouchOutside(false);
			fragment.guide.progressDialog.show();
			// The id 1 must match the id GuidePostCallback checks, or the result is ignored and
			// the dialog stays up.
			fragment.guide.app.postNavigatorBlog(1, postCallback);
		} else {
			fragment.startActivity(new Intent().setClass(fragment.guide.app, ActivityMain.class));
			fragment.guide.finish();
		}
	}
}
