/*
 * Click handler for the default API server option: it checks only the default box, clears the
 * other three boxes, then saves the URL from the url_api_default string resource.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;

class ApiDefaultOptionListener implements View.OnClickListener {
	
	final ActivityApiServer activity;
	
	ApiDefaultOptionListener(ActivityApiServer activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.defaultCheck.setChecked( true);
		activity.httpCheck.setChecked(false);
		activity.api212Check.setChecked(false);
		activity.api80Check.setChecked(false);
		activity.saveApiServer(activity.getString(R.string.url_api_default));
	}
	
}
