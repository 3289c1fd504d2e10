/*
 * Binds the adapter item at a position within the given parent view.
 */
package com.sina.weibotab.ui;

import android.view.ViewGroup;

interface StatusItemBinder {
	void bind(ListDataAdapter adapter, int position, ViewGroup parent);
}
