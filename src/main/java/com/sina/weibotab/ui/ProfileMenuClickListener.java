/*
 * Shows a new ProfilePopup for the shown user, anchored at the clicked view; each click builds a
 * fresh popup.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ProfileMenuClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	ProfileMenuClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		new ProfilePopup(profile.getActivity(), profile.userInfo).showAt(v);
	}
}
