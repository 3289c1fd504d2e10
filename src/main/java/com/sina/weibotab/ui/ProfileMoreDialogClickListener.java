/*
 * Shows the profile's more-options dialog, using the unblock item list when the user is blocked
 * and the block list otherwise.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;

class ProfileMoreDialogClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	ProfileMoreDialogClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		String[] items = profile.getResources().getStringArray(
				profile.blocked ? R.array.profile_more_dialog_unblock
						: R.array.profile_more_dialog_block);
		// Stored before the dialog is shown, so the fragment holds the exact array the dialog
		// lists.
		profile.optionData = items;
		profile.showOptionsDialog(items);
	}
}
