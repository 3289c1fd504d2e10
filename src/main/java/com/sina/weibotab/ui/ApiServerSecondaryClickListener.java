/*
 * Click handler that calls the activity's resetToDefault on every tap, whichever view was clicked.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ApiServerSecondaryClickListener implements View.OnClickListener {
	
	final ActivityApiServer activity;
	
	ApiServerSecondaryClickListener(ActivityApiServer activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.resetToDefault();
	}
}
