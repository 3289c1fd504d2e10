/*
 * Handles a tap on a timeline item's picture. It gives the tapped picture the selected background
 * and records the row as current and expanded in the shared TimelineAdapter, then refreshes the
 * list. Finally it shows the status's image URLs, either in the third block beside the list in
 * landscape or through WeiboUtils.showImages otherwise.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

class ImageClickListener2 implements View.OnClickListener {
	final TimelineStatusImageView owner;
	private final ImageView[] views;
	private final TimelineAdapter adapter;
	private final int position;

	ImageClickListener2(TimelineStatusImageView owner, ImageView[] views, TimelineAdapter adapter, int position) {
		this.owner = owner;
		this.views = views;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		views[0].setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.bg_status_image_big_slc));
		// TimelineStatusImageView.bindState reads this position with checked false and expanded
		// true on the redraw that notifyDataSetChanged triggers, and renders the row as expanded.
		adapter.setPosition(position);
		adapter.setChecked(false);
		adapter.setExpanded(true);
		adapter.notifyDataSetChanged();
		Bundle args = new Bundle();
		String[] imgs = TimelineStatusImageView.imageUrlsOf(owner, owner.status);

		args.putStringArray("urls", imgs);
		if (WeiboUtils.isLandscape(owner.owner.getActivity())) {
			owner.owner.replaceThirdBlock(FragmentThirdBlockImageBrowser.class, args, owner.status.getId(), true);
		} else {
			WeiboUtils.showImages(owner.owner.getActivity(), owner.status);
		}
	}
}
