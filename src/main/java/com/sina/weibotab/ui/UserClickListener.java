package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class UserClickListener implements android.view.View.OnClickListener {
	final StatusItemView3 itemView;
	private final UserInfo user;

	UserClickListener(StatusItemView3 statusItemView2, UserInfo user) {
		itemView = statusItemView2;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		itemView.callback.onUserClick(user);
	}
}
