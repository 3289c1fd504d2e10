/*
 * Contract for list item views that fill themselves from an adapter's item at a given position.
 */
package com.sina.weibotab.ui;

import android.view.ViewGroup;

public interface BindableItemView {
	public void bind(GroupListAdapter adapter, int i, ViewGroup parent);
}
