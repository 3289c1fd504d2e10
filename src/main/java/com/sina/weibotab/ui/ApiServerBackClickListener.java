/*
 * Click handler that sends every tap on its view to the activity's own onBackPressed handling.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ApiServerBackClickListener implements View.OnClickListener {
	
	final ActivityApiServer activity;
	
	ApiServerBackClickListener(ActivityApiServer activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
