/*
 * Handles a tap on a timeline row's photo. It opens the images of whatever status the owning view
 * currently holds, marks the photo as selected, and records the row in the adapter as focused,
 * unchecked and expanded before asking the list to redraw.
 */
package com.sina.weibotab.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class PhotoClickListener implements View.OnClickListener {
	final StatusMediaItemView2 owner;
	private final boolean isGif;
	private final TimelineAdapter adapter;
	private final int position;

	PhotoClickListener(StatusMediaItemView2 owner, boolean isGif, TimelineAdapter adapter, int position) {
		this.owner = owner;
		this.isGif = isGif;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// Reads owner.status when the tap happens, so a recycled view uses the status it was last
		// bound to.
		args.putStringArray("urls", WeiboUtils.getImageUrls(owner.status));
		if (WeiboUtils.isLandscape(owner.owner.getActivity())) {
			owner.owner.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, args, owner.status.getId(), true);
		} else {
			WeiboUtils.showImages(owner.owner.getActivity(), owner.status);
		}

		// GIF thumbnails get the GIF loading drawable, and all others get the selected-photo
		// drawable.
		Drawable background = isGif ? owner.getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : owner.getResources().getDrawable(R.drawable.ic_status_photo_slc);
		owner.imageView.setBackgroundDrawable(background);

		// Focused, not checked and expanded is the state that StatusMediaItemView2.bind treats as
		// a selected photo. The rebind then removes the photo's click listener and loads the
		// thumbnail through bindImage.
		adapter.setPosition(position);
		adapter.setChecked(false);
		adapter.setExpanded(true);
		adapter.notifyDataSetChanged();
	}
}
