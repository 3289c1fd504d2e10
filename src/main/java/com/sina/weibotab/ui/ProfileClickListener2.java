/*
 * On a tap of an author portrait, makes this row the adapter's current position with checked and
 * expanded both cleared, and refreshes the list. It then opens FragmentThirdBlockProfile for the
 * user, stored under "userinfo" and keyed by the user id. Each call casts the adapter to
 * TimelineAdapter, so the adapter passed in must be one.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class ProfileClickListener2 implements View.OnClickListener {
	final TimelineStatusImageView owner;
	private final GroupListAdapter adapter;
	private final int position;
	private final UserInfo user;

	ProfileClickListener2(TimelineStatusImageView owner, GroupListAdapter adapter, int position, UserInfo user) {
		this.owner = owner;
		this.adapter = adapter;
		this.position = position;
		this.user = user;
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
