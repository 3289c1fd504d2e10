/*
 * Opens the text editor activity with its text already filled in with a mention of the user shown
 * on the profile.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.edit.ActivityInitTextEdit;

class MentionClickListener implements View.OnClickListener {
	final FragmentThirdBlockProfile profile;

	MentionClickListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent timelineIntent = new Intent(profile.getActivity(),
                ActivityInitTextEdit.class);
        // A screen name "abc" becomes "@abc ", and the trailing space lets typing continue after
        // the mention.
        timelineIntent.putExtra("EXTRA_INIT_TEXT", "@" + profile.userInfo.getScreenName() + " ");
        profile.startActivity(timelineIntent);
	}
}
