/*
 * Creates or recycles StatusItemView2 rows and holds the row interaction state that they read on
 * bind. This state is the tapped position, kept by the base class through setPosition, plus
 * whether the tap hit the quote (checked) or the photo (expanded). The click listeners set this
 * state and call notifyDataSetChanged so the rows rebind.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class StatusAdapter2 extends StatusListItemBase implements ItemStateHolder {
	// 当前项的转发内容是否被点击
	private boolean checked = false;
	// 当前项的图片是否被点击
	private boolean selected = false;

	/**
	 * This is null with the one-argument constructor, and StatusItemView2 then throws
	 * IllegalArgumentException when the first new row is built.
	 */
	protected StatusItemCallback callback;

	public StatusAdapter2(Context context) {
		super(context);
	}
	
	public StatusAdapter2(Context context, StatusItemCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		if (!(convertView instanceof StatusItemView2)) {
			view = new StatusItemView2(getContext(), callback);
		} else {
			view = convertView;
		}
		((StatusItemBinder)view).bind(this, pos, parent);
		return view;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean isExpanded() {
		// The selected field backs the expanded flag.
		return selected;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.selected = expanded;
	}
}
