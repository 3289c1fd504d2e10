/*
 * Handles a tap on a row's thumbnail. It passes the row's status to the callback's onRepostClick
 * and shows the selected photo background (GIF or still variant). It then marks this position
 * expanded and not checked and calls notifyDataSetChanged, so bindBackground redraws the row in
 * its photo-selected state.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.R;

class PhotoClickListener2 implements View.OnClickListener {
	final StatusItemView2 owner;
	private final boolean gif;
	private final StatusAdapter2 adapter;
	private final int pos;

	PhotoClickListener2(StatusItemView2 owner, boolean gif, StatusAdapter2 adapter, int position) {
		this.owner = owner;
		this.gif = gif;
		this.adapter = adapter;
		this.pos = position;
	}

	@Override
	public void onClick(final View v) {
		owner.callback.onRepostClick(owner.status);
		owner.imageView.setBackgroundDrawable(gif ? owner.getResources().getDrawable(R.drawable.ic_status_photo_gif_slc)
				: owner.getResources().getDrawable(R.drawable.ic_status_photo_slc));
		adapter.setPosition(pos);
		adapter.setChecked(false);
		adapter.setExpanded(true);
		adapter.notifyDataSetChanged();
	}
}
