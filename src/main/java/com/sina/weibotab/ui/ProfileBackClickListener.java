/*
 * Passes a click on to the profile fragment's destroy-confirmation dialog.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	ProfileBackClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		profile.showDestroyConfirmDialog();
	}
}
