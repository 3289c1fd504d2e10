/*
 * Click handler for one API server option: it checks only the http box, clears the other three
 * boxes, then saves the URL from the url_api_http string resource.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;

class ApiHttpOptionListener implements View.OnClickListener {
	
	final ActivityApiServer activity;
	
	ApiHttpOptionListener(ActivityApiServer activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		 activity.defaultCheck.setChecked(false);
		 activity.httpCheck.setChecked(true);
		 activity.api212Check.setChecked(false);
		 activity.api80Check.setChecked(false);
		 activity.saveApiServer(activity.getString(R.string.url_api_http));
	}
	
}
