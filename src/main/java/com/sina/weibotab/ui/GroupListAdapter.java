package com.sina.weibotab.ui;

import android.content.Context;

/**
 * base class of the list adapters whose rows are bound by a BindableItemView.
 */
public abstract class GroupListAdapter extends ListDataAdapter {

	public GroupListAdapter(Context context) {
		super(context);
	}
}
