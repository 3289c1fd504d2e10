/*
 * Wraps an already-built view as a table cell and tracks an enabled flag, true by default, without
 * changing the view itself.
 */
package com.sina.weibotab.ui.tableview;

import android.view.View;

public class TableCell implements Enableable, IListItem {
	
	private View view;
	private boolean enabled = true;
	private boolean clickable = true;
	
	public TableCell(View view) {
		this.view = view;
	}
	
	public View getView() { 
		return view;
	}
	
	@Override
	public boolean isClickable() {
		return clickable;
	}
	
	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
