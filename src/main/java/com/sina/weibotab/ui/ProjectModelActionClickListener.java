/*
 * Resets the project model screen to its defaults when the attached view is clicked.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ProjectModelActionClickListener implements View.OnClickListener {
	final ActivityProjectModel model;
	
	ProjectModelActionClickListener(ActivityProjectModel model) {
		this.model = model;
	}
	
	@Override
	public void onClick(View v) {
		model.resetToDefault();
	}
}
