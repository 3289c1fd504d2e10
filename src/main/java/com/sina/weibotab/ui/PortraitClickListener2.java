/*
 * Reports a tap on a user cell's portrait to the cell's listener as a user click, the same handler
 * a tap on the whole cell reaches.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class PortraitClickListener2 implements View.OnClickListener {

	final UserInfoGridItem itemView;
	private final UserInfo user;

	PortraitClickListener2(UserInfoGridItem itemView, UserInfo user) {
		this.itemView = itemView;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		itemView.listener.onUserClick(user);
	}

}
