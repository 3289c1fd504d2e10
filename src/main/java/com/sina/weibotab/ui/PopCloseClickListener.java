/*
 * Finishes the pop activity when the attached view is clicked.
 */
package com.sina.weibotab.ui;

import android.view.View;

class PopCloseClickListener implements View.OnClickListener {
	final ActivityPop pop;
	
	PopCloseClickListener(ActivityPop pop) {
		this.pop = pop;
	}
	
	@Override
	public void onClick(View v) {
		pop.finish();
	}
}
