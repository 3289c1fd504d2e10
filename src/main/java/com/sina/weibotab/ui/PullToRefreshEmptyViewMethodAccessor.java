/*
 * Setters for the empty view shown by a pull-to-refresh list.
 */
package com.sina.weibotab.ui;

import android.view.View;

public interface PullToRefreshEmptyViewMethodAccessor {

	public void setEmptyView(View newEmptyView);
	public void setEmptyViewInternal(View newEmptyView);
}
