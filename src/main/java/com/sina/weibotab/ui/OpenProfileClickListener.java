/*
 * Replaces the third block with a profile fragment for the user of the shown private message.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {
	final FragmentThirdBlockPrivateMessage fragment;

	OpenProfileClickListener(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// The user goes under the "userinfo" key, the same key UserListItemClickListener uses when
		// it opens a profile.
		args.putSerializable("userinfo", fragment.userMessage.getUser());
		fragment.replaceThirdBlock(FragmentThirdBlockProfile.class, args, "", false);
	}
}
