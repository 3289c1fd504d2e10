/*
 * Callback for a row click, given the row number and the row's title.
 */
package com.sina.weibotab.ui.tableview;

public interface  TableClickListener{
	public void onItemClick(int row, String text);
}
