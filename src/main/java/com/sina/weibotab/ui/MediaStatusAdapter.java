/*
 * Supplies rows for the music-type status timeline. It reuses any StatusMediaItemView the list
 * hands back, creates one otherwise, and lets the row bind itself from this adapter's item at that
 * position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class MediaStatusAdapter extends TimelineAdapter {

	final FragmentTimelineStatusTypeMusic fragment;

	public MediaStatusAdapter(FragmentTimelineStatusTypeMusic fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		StatusMediaItemView itemView = view instanceof StatusMediaItemView ? (StatusMediaItemView) view : new StatusMediaItemView(fragment, this.fragment.weibo);
		itemView.bind(this, position, viewGroup);
		return itemView;
	}

}
