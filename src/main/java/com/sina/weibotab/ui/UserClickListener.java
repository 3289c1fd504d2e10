/*
 * Reports a tap on a status author's portrait to the item's callback as a user click, with the
 * user captured at bind time.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class UserClickListener implements android.view.View.OnClickListener {
	final StatusItemView3 itemView;
	private final UserInfo user;

	UserClickListener(StatusItemView3 itemView, UserInfo user) {
		this.itemView = itemView;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		itemView.callback.onUserClick(user);
	}
}
