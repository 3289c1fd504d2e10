/*
 * Disagree-button handler that reports refusal to the callback, if there is one. It writes no
 * preference, so the dialog appears again next time.
 */
package com.sina.weibotab.ui;

import android.content.DialogInterface;

class NegativeClickListener implements
		DialogInterface.OnClickListener {
	private final DisclaimerCallback callback;

	NegativeClickListener(DisclaimerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onDisagree();
		}
	}
}
