/*
 * Row state contract that adds checked and expanded flags to a focused list position.
 */
package com.sina.weibotab.ui;

interface ItemStateHolder extends ListPositionHolder {
	void setChecked(boolean value);
	boolean isChecked();

	void setExpanded(boolean value);
	boolean isExpanded();
}
