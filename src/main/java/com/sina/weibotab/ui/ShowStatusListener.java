/*
 * Handles a tap on a row's music icon by passing the status captured at bind time to
 * WeiboUtils.showImages for the fragment's activity.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.WeiboUtils;

class ShowStatusListener implements View.OnClickListener {

	private final Status status;
	final StatusMediaItemView item;

	ShowStatusListener(StatusMediaItemView item, Status status) {
		this.item = item;
		this.status = status;
	}

	@Override
	public void onClick(View view) {
		WeiboUtils.showImages(item.fragment.getActivity(), status);
	}

}
