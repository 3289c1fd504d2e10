/*
 * Reacts to a profile tab change by sliding the underline footer from the old tab to the new one
 * and creating the content fragment for that tab and the shown user. checkedButtonId and
 * checkedIndex on the fragment record the current tab between calls, and onPullStart then loads
 * it.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;

/**
 * 处理Radio按钮选择变化事件，选中的Tab按钮和下划线会随之改变，对应的内容列表页也会变化
 */
class ProfileTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final FragmentThirdBlockProfile profile;

	ProfileTabCheckedListener(final FragmentThirdBlockProfile fragment) {
		profile = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// With no view, or on the first change after saved state is restored, it only clears the
		// flag and returns, so a restored tab does not reload.
		if (profile.getView() == null || profile.hasSavedState) {
			profile.hasSavedState = false;
			return;
		}

		// -1 means no tab has been chosen yet, so the slide starts from the intro button; going
		// from intro to fans slides from intro's left edge to fans' left edge over 300.
		int from = profile.checkedButtonId == -1 ? R.id.btn_intro : profile.checkedButtonId;
		int fromX = profile.getView().findViewById(from).getLeft();
		int toX = profile.getView().findViewById(checkedId).getLeft();

		profile.slideFooter(fromX, toX, 300);

		Bundle args = new Bundle();
		args.putSerializable(UserInfo.class.getSimpleName(), profile.userInfo);

		// Indexes run 0 to 3 in the order of the four buttons; an unknown id leaves index and
		// fragment as they were but still records the id and pulls.
		switch (checkedId) {
		case R.id.btn_intro:
			profile.checkedIndex = 0;

			profile.timelineFragment = new FragmentThirdBlockProfileIntro(profile.userInfo);
			break;

		case R.id.btn_status:
			profile.checkedIndex = 1;

			profile.timelineFragment = new FragmentThirdBlockUserStatus(profile.userInfo);
			break;

		case R.id.btn_att:
			profile.checkedIndex = 2;

			profile.timelineFragment = new FragmentThirdBlockUserFollowers(profile.userInfo);
			break;

		case R.id.btn_fans:
			profile.checkedIndex = 3;

			profile.timelineFragment = new FragmentThirdBlockUserFans(profile.userInfo);
			break;
		}

		profile.checkedButtonId = checkedId;
		profile.onPullStart();
	}
}
