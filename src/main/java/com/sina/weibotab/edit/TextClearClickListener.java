/*
 * Forwards every click on the view it is set on to the edit activity's onClearClick.
 */
package com.sina.weibotab.edit;

import android.view.View;

class TextClearClickListener implements View.OnClickListener {
	final AbstractBaseEditActivity activity;

	TextClearClickListener(AbstractBaseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClearClick();
	}
}
