/*
 * Pairs a query for whether a dialog is open with a notice that one was dismissed.
 */
package com.sina.weibotab.ui;

public interface LoadMoreHandler {
	boolean hasOpenDialog();
	void onDialogDismissed();
}
