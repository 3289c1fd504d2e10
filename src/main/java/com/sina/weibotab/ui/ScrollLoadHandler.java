/*
 * LoadMoreHandler that is also told which option position was chosen in which dialog.
 */
package com.sina.weibotab.ui;

public interface ScrollLoadHandler extends LoadMoreHandler {
	void onListOptionSelected(int dialogId, int position);
}
