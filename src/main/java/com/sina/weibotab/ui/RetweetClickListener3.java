/*
 * Opens the retweeted status when the retweet box of a status item is tapped, by handing the inner
 * status, not the outer one, to the callback's status click.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;

class RetweetClickListener3 implements android.view.View.OnClickListener {
	final StatusItemView3 itemView;
	private final Status retweet;

	RetweetClickListener3(StatusItemView3 itemView, Status retweet) {
		this.itemView = itemView;
		this.retweet = retweet;
	}

	@Override
	public void onClick(View view) {
		itemView.callback.onStatusClick(retweet);
	}
}
