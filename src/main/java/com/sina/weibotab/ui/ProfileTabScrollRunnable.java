package com.sina.weibotab.ui;

import com.sina.weibotab.R;

/**
 * 恢复资料页时, 把选中标签下的指示条移到该标签处
 */
class ProfileTabScrollRunnable implements Runnable {
	final FragmentMainBlockProfile profile;

	ProfileTabScrollRunnable(final FragmentMainBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void run() {
		if (profile.getView() == null) {
			return;
		}
		FragmentMainBlockProfile.accessAnimateIndicator(profile,
				profile.getView().findViewById(R.id.btn_intro).getLeft(),
				profile.getView().findViewById(profile.checkedId).getLeft(), 0);
	}
}
