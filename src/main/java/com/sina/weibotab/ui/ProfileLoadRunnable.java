/*
 * Fills the profile header once user info is known: the portrait, the name and remark, and, for
 * someone else's profile, the action buttons and a relation query.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class ProfileLoadRunnable implements Runnable {
	final FragmentThirdBlockProfile profile;

    ProfileLoadRunnable(final FragmentThirdBlockProfile fragment) {
        profile = fragment;
    }

	@Override
	public void run() {
		// Needs both the user info and an attached view; without either it does nothing.
		if (profile.userInfo == null || profile.getView() == null) {
			return;
		}

		profile.loadPortrait();

		// Both branches hide relationButton; only the second header group, the action buttons and
		// the relation lookup differ for another user.
		if (WeiboUtils.isCurrentUser(profile.weibo, profile.userInfo)) {
			profile.relationButton.setVisibility(View.INVISIBLE);
			profile.getView().findViewById(R.id.header_group2)
					.setVisibility(View.INVISIBLE);
		} else {
			profile.relationButton.setVisibility(View.INVISIBLE);
			profile.getView().findViewById(R.id.header_group2)
					.setVisibility(View.VISIBLE);

			profile.setupActionButtons();

            profile.queryRelation(profile.userInfo.getId());
		}

        profile.showNameAndRemark();
	}
}
