/*
 * Opens the images of the status captured at construction when its thumbnail is tapped.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.WeiboUtils;

class MediaImageClickListener implements View.OnClickListener {
	final StatusMediaItemView2 owner;
	private final Status status;

	MediaImageClickListener(StatusMediaItemView2 owner, Status status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putStringArray("urls", WeiboUtils.getImageUrls(status));
		// In landscape the image URLs are shown in a browser inside the third block, tagged with
		// the status id. Otherwise the whole status goes to WeiboUtils.showImages, which does not
		// use the bundle.
		if (WeiboUtils.isLandscape(owner.owner.getActivity())) {
			owner.owner.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, args, status.getId(), true);
		} else {
			WeiboUtils.showImages(owner.owner.getActivity(), status);
		}
	}
}
