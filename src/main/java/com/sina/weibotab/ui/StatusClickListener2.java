/*
 * Hands a tap on a status thumbnail to the item's callback as a repost click, with the status
 * bound when the listener was made.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;

class StatusClickListener2 implements android.view.View.OnClickListener {

	final StatusItemView3 itemView;
	private final Status status;

	StatusClickListener2(StatusItemView3 itemView, Status status) {
		this.itemView = itemView;
		this.status = status;
	}

	@Override
	public void onClick(View view) {
		itemView.callback.onRepostClick(status);
	}

}
