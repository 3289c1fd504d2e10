/*
 * Handles a tap on a status author's portrait. It resets the row state in the adapter to focused,
 * unchecked and not expanded, redraws the list, and opens the author's profile panel tagged with
 * the user id.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class ProfileClickListener4 implements View.OnClickListener {
	final StatusMediaItemView2 owner;
	private final GroupListAdapter listAdapter;
	private final int position;

	ProfileClickListener4(StatusMediaItemView2 owner, GroupListAdapter adapter, int position) {
		this.owner = owner;
		listAdapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((TimelineAdapter) listAdapter).setPosition(position);
		((TimelineAdapter) listAdapter).setChecked(false);
		((TimelineAdapter) listAdapter).setExpanded(false);
		((TimelineAdapter) listAdapter).notifyDataSetChanged();

		// bind only attaches this listener when the status has a user, and owner.status is read
		// when the tap happens, so getUser() refers to the row's current status.
		Bundle args = new Bundle();
		args.putSerializable("userinfo", owner.status.getUser());
		owner.owner.replaceThirdBlock(FragmentThirdBlockProfile.class, args, owner.status.getUser().getId(), true);
	}
}
