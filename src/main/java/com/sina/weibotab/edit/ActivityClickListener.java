/*
 * Click listener that forwards every click on its view to the edit activity's onCloseClick.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	final AbstractBaseEditActivity activity;

	ActivityClickListener(AbstractBaseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onCloseClick();
	}


}
