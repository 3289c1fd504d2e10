package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class ProfileClickListener2 implements View.OnClickListener {
	final TimelineStatusImageView owner;
	private final GroupListAdapter adapter;
	private final int position;
	private final UserInfo user;

	ProfileClickListener2(TimelineStatusImageView instance, GroupListAdapter adapter2, int position2, UserInfo user2) {
		owner = instance;
		adapter = adapter2;
		position = position2;
		user = user2;
	}

	@Override
	public void onClick(View v) {
		((TimelineAdapter) adapter).setPosition(position);
		((TimelineAdapter) adapter).setChecked(false);
		((TimelineAdapter) adapter).setExpanded(false);
		((TimelineAdapter) adapter).notifyDataSetChanged();
		Bundle args = new Bundle();
		args.putSerializable("userinfo", user);
		owner.owner.replaceThirdBlock(FragmentThirdBlockProfile.class, args, user.getId(), true);
	}

}
