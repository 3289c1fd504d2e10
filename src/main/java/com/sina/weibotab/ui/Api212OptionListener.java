/*
 * Click handler for one API server option: it checks only the 212 box, clears the other three
 * boxes, then saves the URL from the url_api_212 string resource.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;

class Api212OptionListener implements View.OnClickListener {
	
	final ActivityApiServer activity;
	
	Api212OptionListener(ActivityApiServer activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.defaultCheck.setChecked( false);
		activity.httpCheck.setChecked(false);
		activity.api212Check.setChecked(true);
		activity.api80Check.setChecked(false);
		 activity.saveApiServer(activity.getString(R.string.url_api_212));
	}
	
}
