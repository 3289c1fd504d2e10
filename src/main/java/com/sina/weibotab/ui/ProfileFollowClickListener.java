/*
 * Calls the profile fragment's unblockUser on click; it keeps no state besides the fragment.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ProfileFollowClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	ProfileFollowClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		profile.unblockUser();
	}
}
