package com.sina.weibotab.ui;

import android.view.View;

/**
 * Calls the profile fragment's followUser on click, holding only a reference to that fragment.
 */
class ProfileRefreshClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	ProfileRefreshClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		profile.followUser();
	}
}
