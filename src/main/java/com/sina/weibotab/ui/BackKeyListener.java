/*
 * Handles keys on the disclaimer dialog. The back key counts as disagreeing and is consumed; other
 * keys pass through.
 */
package com.sina.weibotab.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	private final DisclaimerCallback callback;

	BackKeyListener(DisclaimerCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (callback != null) {
				callback.onDisagree();
			}

			// Returning true stops the dialog's default back handling, so only the callback
			// reacts.
			return true;
		}
		return false;
	}
}
