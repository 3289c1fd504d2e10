/*
 * Adapter for status timelines: getView reuses a recycled StatusItemView3 or builds a new one with
 * the third-block layout and the stored callback, then has it bind the item at the position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibotab.R;

class StatusListAdapter extends LoadableItem {

	public StatusListAdapter(Context context, StatusItemCallback statusConfig) {
		super(context);
		config = statusConfig;
	}

	public StatusListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// A null convertView, or one of another class, is replaced by a new item view.
		if (!(convertView instanceof StatusItemView3)) {
			itemView = new StatusItemView3(getContext(),
					R.layout.layout_timeline_item_status_thirdblock, config);
		} else {
			itemView = convertView;
		}

		((BindableItemView) itemView).bind(this, position, parent);
		return itemView;
	}

	private StatusItemCallback config;
}
