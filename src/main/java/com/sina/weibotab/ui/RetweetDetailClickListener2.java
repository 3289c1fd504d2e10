/*
 * Handles a tap on the quoted retweet inside a status. It opens the detail panel for the retweeted
 * status, tagged with the outer status id, and marks the row as focused and checked.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class RetweetDetailClickListener2 implements View.OnClickListener {
	final StatusMediaItemView2 owner;
	private final Status status;
	private final TimelineAdapter adapter;
	private final int position;

	RetweetDetailClickListener2(StatusMediaItemView2 owner, Status status, TimelineAdapter adapter, int position) {
		this.owner = owner;
		this.status = status;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putSerializable("status", status.getRetweeted_status());
		owner.owner.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, b, status.getId(), true);

		// Checked makes bind draw the quote with the selected background and remove the quote's
		// click listener. Further taps on the quote then do nothing until another tap changes the
		// row state.
		adapter.setPosition(position);
		adapter.setChecked(true);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
	}
}
