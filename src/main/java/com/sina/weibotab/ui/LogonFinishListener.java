/*
 * Reacts to the disclaimer dialog: agreeing does nothing, and disagreeing closes the logon
 * activity.
 */
package com.sina.weibotab.ui;

class LogonFinishListener implements DisclaimerCallback {
	final ActivityLogon logon;
	
	LogonFinishListener(ActivityLogon logon) {
		this.logon = logon;
	}
	@Override
	public void onAgree() {
	}

	@Override
	public void onDisagree() {
		logon.finish();
	}
}
