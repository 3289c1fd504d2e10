package com.sina.weibotab.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

public class SearchKeyAwareDialog extends AlertDialog {

	public SearchKeyAwareDialog(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ? true
				: super.dispatchKeyEvent(event);
	}

	/**
	 * Consumes search requests so that no search is started from this dialog.
	 */
	@Override
	public boolean onSearchRequested() {
		return true;
	}
}
