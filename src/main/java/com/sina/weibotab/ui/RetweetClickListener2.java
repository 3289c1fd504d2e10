/*
 * On a tap of the quoted block, opens FragmentThirdBlockDetailWeibo for the retweeted status,
 * keyed by the outer status id. It then marks this row as current with checked set. On the redraw,
 * bindState renders that state as a highlighted quote and removes the quote's own click handler.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class RetweetClickListener2 implements View.OnClickListener {
	final TimelineStatusImageView owner;
	private final Status status;
	private final TimelineAdapter adapter;
	private final int position;

	RetweetClickListener2(TimelineStatusImageView owner, Status status, TimelineAdapter adapter, int position) {
		this.owner = owner;
		this.status = status;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putSerializable("status", status.getRetweeted_status());
		owner.owner.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, args, status.getId(), true);
		adapter.setPosition(position);
		adapter.setChecked(true);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
	}
}
