/*
 * Receives the index of the option picked from a list options dialog.
 */
package com.sina.weibotab.ui;

/**
 * @see SinaListOptionsDialog
 */
public interface IndexSelectListener {
	public void onIndexSelected(int index);
}
