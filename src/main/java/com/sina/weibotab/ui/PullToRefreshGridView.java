/*
 * Supplies a GridView as the scrolling child of PullToRefreshBase, built as an InternalGridView
 * that keeps a reference back to this wrapper.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new InternalGridView(this, context, attrs);
		// Gives the grid the platform id android.R.id.list.
		gridView.setId(android.R.id.list);
		return gridView;
	}
}
