/*
 * Handles a tap on a row's thumbnail. It opens the status images, then marks this row as the
 * expanded one in the adapter and refreshes the list, so the row is redrawn in its image-selected
 * state.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class ImageClickListener3 implements View.OnClickListener {

	private final boolean hasGif;
	private final StatusAdapter2 adapter;
	private final int position;
	final StatusMediaItemView item;

	ImageClickListener3(StatusMediaItemView item, boolean hasGif, StatusAdapter2 adapter, int position) {
		this.item = item;
		this.hasGif = hasGif;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Bundle arguments = new Bundle();
		// Reads the status last bound to the row at the moment of the tap; no copy is captured
		// when the listener is created.
		arguments.putStringArray("urls", WeiboUtils.getImageUrls(item.status));

		// In landscape the images open inside the third block, keyed by the status id; otherwise
		// they are handed to WeiboUtils.showImages.
		if (WeiboUtils.isLandscape(item.fragment.getActivity())) {
			item.fragment.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, arguments, item.status.getId(), true);
		} else {
			WeiboUtils.showImages(item.fragment.getActivity(), item.status);
		}

		item.contentImage.setBackgroundDrawable(hasGif ? item.getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : item.getResources().getDrawable(R.drawable.ic_status_photo_loading));

		adapter.setPosition(position);
		adapter.setChecked(false);
		adapter.setExpanded(true);
		adapter.notifyDataSetChanged();

	}

}
