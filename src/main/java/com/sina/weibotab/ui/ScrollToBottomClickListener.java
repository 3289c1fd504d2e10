/*
 * On click, waits 200 ms and then scrolls the private-message list to its end through
 * ScrollToBottomDelayedRunnable; the new Handler posts on the looper of the thread that handles
 * the click.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {
	final FragmentThirdBlockPrivateMessage fragment;

	ScrollToBottomClickListener(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new Handler().postDelayed(new ScrollToBottomDelayedRunnable(this), 200);
	}
}
