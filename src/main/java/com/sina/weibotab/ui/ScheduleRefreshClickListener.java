/*
 * Posts message code 200 to the fragment's handler 300 ms after a click, cancelling any pending
 * one first, so rapid clicks collapse into one.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ScheduleRefreshClickListener implements View.OnClickListener {
	final FragmentThirdBlockPrivateMessage fragment;

	ScheduleRefreshClickListener(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.handler.removeMessages(200);
		fragment.handler.sendEmptyMessageDelayed(
				200, 300);
	}
}
