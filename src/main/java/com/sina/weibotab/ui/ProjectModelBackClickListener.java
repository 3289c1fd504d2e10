/*
 * Makes a click act the same as pressing Back on the project model screen.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ProjectModelBackClickListener implements View.OnClickListener {
	final ActivityProjectModel model;
	
	ProjectModelBackClickListener(ActivityProjectModel model) {
		this.model = model;
	}
	
	@Override
	public void onClick(View v) {
		model.onBackPressed();
	}
}
