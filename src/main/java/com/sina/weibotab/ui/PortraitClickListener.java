/*
 * Handles a tap on a row's portrait. It moves the adapter's selection to this position with
 * checked and expanded cleared and refreshes the list, then reports the captured user to the
 * callback.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class PortraitClickListener implements View.OnClickListener {
	final StatusItemView2 owner;
	private final StatusAdapter2 adapter;
	private final int pos;
	private final UserInfo user;

	PortraitClickListener(StatusItemView2 owner, StatusAdapter2 adapter, int position, UserInfo user) {
		this.owner = owner;
		this.adapter = adapter;
		this.pos = position;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		adapter.setPosition(pos);
		adapter.setChecked(false);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
		owner.callback.onUserClick(user);
	}
}
