/*
 * Click handler that empties the text in the given LayoutPassword's inputField each time the
 * attached view is tapped.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
	final LayoutPassword passwordView;

	ClearPasswordClickListener(LayoutPassword view) {
		passwordView = view;
	}

	@Override
	public void onClick(View v) {
		passwordView.inputField.setText("");
	}
}
