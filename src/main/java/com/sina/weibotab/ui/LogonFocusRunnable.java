/*
 * Moves input focus to the logon screen's username field when run.
 */
package com.sina.weibotab.ui;

class LogonFocusRunnable implements Runnable {
	final ActivityLogon logon;
	
	LogonFocusRunnable(ActivityLogon logon) {
		this.logon = logon;
	}
	@Override
	public void run() {
		logon.usernameEdit.requestFocus();
	}
	

}
