package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

/**
 * 资料页的编辑按钮: 打开帐号管理, 由当前帐号一行进入资料编辑 (FragmentEditMyProfile)
 */
class ProfileEditClickListener implements View.OnClickListener {
	final FragmentMainBlockProfile profile;

	ProfileEditClickListener(final FragmentMainBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onClick(View v) {
		profile.startActivity(new Intent(profile.getActivity(), ActivityAddAccount.class));
	}
}
