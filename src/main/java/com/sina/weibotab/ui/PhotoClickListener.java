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

	PhotoClickListener(StatusMediaItemView2 owner2, boolean isGif, TimelineAdapter adapter, int position) {
		this.owner = owner2;
		this.isGif = isGif;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putStringArray("urls", WeiboUtils.getImageUrls(owner.status));
		if (WeiboUtils.isLandscape(owner.owner.getActivity())) {
			owner.owner.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, b, owner.status.getId(), true);
		} else {
			WeiboUtils.showImages(owner.owner.getActivity(), owner.status);
		}

		Drawable d = isGif ? owner.getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : owner.getResources().getDrawable(R.drawable.ic_status_photo_slc);
		owner.imageView.setBackgroundDrawable(d);

		adapter.setPosition(position);
		adapter.setChecked(false);
		adapter.setExpanded(true);
		adapter.notifyDataSetChanged();
	}
}
