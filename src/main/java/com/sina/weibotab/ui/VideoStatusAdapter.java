/*
 * TimelineAdapter whose rows are StatusMediaItemView2 views. getView reuses a recycled convertView
 * only if it is already that type, otherwise it creates one, and then binds it to the row at the
 * given position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class VideoStatusAdapter extends TimelineAdapter {
	final FragmentTimelineStatusTypeVideo owner;
	public VideoStatusAdapter(FragmentTimelineStatusTypeVideo owner, Context context) {
		super(context);
		this.owner = owner;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!(convertView instanceof StatusMediaItemView2)) {
			// owner.weibo is passed as the new view's Context.
			convertView = new StatusMediaItemView2(owner, owner.weibo);
		}
		((BindableItemView) convertView).bind(this, position, parent);
		return convertView;
	}
}
