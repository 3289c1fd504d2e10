/*
 * Handles a tap on the quoted retweet block. It reports the retweeted status given at construction
 * through onStatusClick, then marks this position checked and not expanded and refreshes the list,
 * so bindBackground highlights the quote and drops its listener.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;

class RepostClickListener implements View.OnClickListener {
	final StatusItemView2 owner;
	private final Status status;
	private final StatusAdapter2 adapter;
	private final int pos;

	RepostClickListener(StatusItemView2 owner, Status status, StatusAdapter2 adapter, int position) {
		this.owner = owner;
		this.status = status;
		this.adapter = adapter;
		this.pos = position;
	}

	@Override
	public void onClick(final View v) {
		owner.callback.onStatusClick(status);
		adapter.setPosition(pos);
		adapter.setChecked(true);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
	}
}
