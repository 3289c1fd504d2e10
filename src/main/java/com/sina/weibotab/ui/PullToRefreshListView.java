/*
 * Supplies a ListView as the scrolling child of PullToRefreshBase, built as an InternalListView
 * that keeps a reference back to this wrapper.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	boolean footerAdded = false;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(this, context, attrs);
		// Uses the platform id android.R.id.list, the same id the grid variant uses.
		listView.setId(android.R.id.list);
		return listView;
	}
}
