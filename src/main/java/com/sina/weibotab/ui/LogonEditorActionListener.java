/*
 * Turns the keyboard's Send action on the logon screen into a click on the login button and
 * reports it as handled.
 */
package com.sina.weibotab.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LogonEditorActionListener implements TextView.OnEditorActionListener {
	final ActivityLogon logon;
	
	LogonEditorActionListener(ActivityLogon logon) {
		this.logon = logon;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		boolean handled = false;
		
		// Any action other than Send, including an unspecified one, keeps handled false, so the
		// default handling goes ahead.
		switch(actionId) {
		case EditorInfo.IME_ACTION_SEND:
			logon.loginButton.performClick();
			handled = true;
			break;
			
		case EditorInfo.IME_ACTION_UNSPECIFIED:
			handled = false;
			break;
		}
		
		return handled;
	}
}
