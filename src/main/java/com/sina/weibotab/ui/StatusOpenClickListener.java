/*
 * Click handler that passes its captured status and the owning fragment's activity to
 * WeiboUtils.showImages. bindMedia attaches it to the video icon.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.WeiboUtils;

class StatusOpenClickListener implements View.OnClickListener {
	final StatusMediaItemView2 owner;
	private final Status status;

	StatusOpenClickListener(StatusMediaItemView2 owner, Status status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		WeiboUtils.showImages(owner.owner.getActivity(), status);
	}
}
