/*
 * Marks the tapped comment row as selected and opens that row's user profile in the third block.
 * Position and user are fixed when the listener is built, so each row needs its own listener.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.UserInfo;

class UserListItemClickListener implements View.OnClickListener {
	final CommentItemView adapterHost;
	private final int position;

    private final ListDataAdapter adapter;
    private final UserInfo userInfo;

	UserListItemClickListener(CommentItemView adapterHost, final ListDataAdapter adapter, int position, UserInfo userInfo) {
		this.adapterHost = adapterHost;
		this.adapter = adapter;
		this.position = position;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(View v) {
		// The adapter has to be a CommentListAdapter or the cast throws; notifyDataSetChanged
		// redraws the rows with the new selected position.
		CommentListAdapter commentListAdapter = ((CommentListAdapter) adapter);
		commentListAdapter.setPosition(position);
		commentListAdapter.notifyDataSetChanged();

		Bundle args = new Bundle();
		args.putSerializable("userinfo", userInfo);
		// The user id goes in as the third argument, where OpenProfileClickListener passes an
		// empty string.
		adapterHost.fragment.replaceThirdBlock(FragmentThirdBlockProfile.class,
				args, userInfo.getId(), true);
	}
}
