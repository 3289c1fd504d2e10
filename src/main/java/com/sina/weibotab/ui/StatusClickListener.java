/*
 * On a tap of a status body, opens FragmentThirdBlockDetailWeibo for this status under "status",
 * keyed by its id. It then makes this row current with checked and expanded cleared. On the
 * redraw, bindState gives the row's container the selected background.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class StatusClickListener implements View.OnClickListener {
	final TimelineStatusImageView owner;
	private final Status status;
	private final TimelineAdapter adapter;
	private final int position;

	StatusClickListener(TimelineStatusImageView owner, Status status, TimelineAdapter adapter, int position) {
		this.owner = owner;
		this.status = status;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putSerializable("status", status);
		owner.owner.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, args, status.getId(), true);
		adapter.setPosition(position);
		adapter.setChecked(false);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
	}
}
