/*
 * Clears the logon screen's username field when the attached view is clicked.
 */
package com.sina.weibotab.ui;

import android.view.View;

class LogonClearClickListener implements View.OnClickListener {
	final ActivityLogon logon;
	
	LogonClearClickListener(ActivityLogon logon) {
		this.logon = logon;
	}
	
	@Override
	public void onClick(View v) {
		logon.usernameEdit.setText("");
	}
}
