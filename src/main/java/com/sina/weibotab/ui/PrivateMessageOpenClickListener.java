/*
 * Opens the private-message activity for the user shown on the profile and passes that user as the
 * EXTRA_INIT_USER extra.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.edit.ActivityPrivateMessage;

class PrivateMessageOpenClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	PrivateMessageOpenClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(profile.getActivity(), ActivityPrivateMessage.class);
		intent.putExtra("EXTRA_INIT_USER", profile.userInfo);
		profile.startActivity(intent);
	}
}
