package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class ItemClickListener implements View.OnClickListener {

	final UserInfoGridItem itemView;
	private final UserInfo user;

	ItemClickListener(UserInfoGridItem userInfoGridItem, UserInfo info) {
		itemView = userInfoGridItem;
		user = info;
	}

	@Override
	public void onClick(View view) {
		itemView.listener.onUserClick(user);
	}

}
