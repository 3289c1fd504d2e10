/*
 * Handles a tap on a row's quoted original post. It opens the retweeted status's detail in the
 * third block, keyed by the outer status id, and marks the row as selected and checked, so bind
 * highlights the quote area.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;

class RetweetDetailClickListener implements View.OnClickListener {

	private final Status status;
	private final StatusAdapter2 adapter;
	private final int position;
	final StatusMediaItemView item;

	RetweetDetailClickListener(StatusMediaItemView item, Status status, StatusAdapter2 adapter, int position) {
		this.item = item;
		this.status = status;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Bundle arguments = new Bundle();
		arguments.putSerializable("status", status.getRetweeted_status());

		item.fragment.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, arguments, status.getId(), true);

		adapter.setPosition(position);
		adapter.setChecked(true);
		adapter.setExpanded(false);
		adapter.notifyDataSetChanged();
	}

}
