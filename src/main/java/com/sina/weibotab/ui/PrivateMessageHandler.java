/*
 * Runs private-message fragment actions on the handler's thread by message code, so listeners can
 * delay or cancel each action by its code; unknown codes are ignored.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

import com.sina.weibotab.WeiboUtils;

class PrivateMessageHandler extends Handler {
	final FragmentThirdBlockPrivateMessage fragment;

	PrivateMessageHandler(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.loadPortrait();
			break;

		case 299:
			WeiboUtils.setKeyboardVisible(fragment.weibo, fragment.inputEditText, true);
			break;

		// The refresh header is shown before the pull starts, so the indicator is visible while
		// loading.
		case 100:
			fragment.pullRefreshView.setHeaderRefreshing(true);
			fragment.onPullStart();
			break;

		case 101:
			fragment.onPullEnd();
			break;

		// Code 200 comes from ScheduleRefreshClickListener, which drops any pending 200 first, so
		// quick repeated clicks lead to one send.
		case 200:
			fragment.sendMessage(null);
			break;
		}
	}
}
