/*
 * Start/stop listener: starting deletes the current account from AccountManager, and stopping does
 * nothing.
 */
package com.sina.weibotab.ui;

import com.sina.weibotab.provider.AccountManager;

class ReloginDialogCallback implements StartStopListener {

	final AbstractStatusTimelineFragment fragment;

	ReloginDialogCallback(AbstractStatusTimelineFragment timelineFragment) {
		this.fragment = timelineFragment;
	}
	
	@Override
	public void onStart() {
	    // Reads the current account and deletes it through the same AccountManager instance.
	    AccountManager.getInstance(fragment.weibo).deleteAccount(AccountManager.getInstance(fragment.weibo).getCurrentAccount());
	}

	@Override
	public void onStop() {
	}

}
