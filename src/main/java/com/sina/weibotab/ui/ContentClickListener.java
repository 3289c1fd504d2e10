/*
 * Handles a tap on a status row's main content. It reports the row's status through onStatusClick,
 * then marks this position in the adapter with checked and expanded both cleared and calls
 * notifyDataSetChanged, so the row is redrawn with its container highlighted.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final StatusItemView2 owner;
	private final StatusAdapter2 adapter;
	private final int pos;

	ContentClickListener(StatusItemView2 owner, StatusAdapter2 adapter, int position) {
		this.owner = owner;
		this.adapter = adapter;
		this.pos = position;
	}

	@Override
	public void onClick(final View v) {
		Bundle extras = new Bundle();
		extras.putSerializable("status", owner.status);
		owner.callback.onStatusClick(owner.status);
		adapter.setPosition(pos);
		adapter.setChecked(false);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
	}
}
