/*
 * Shared on/off contract implemented by both table rows and table cells.
 */
package com.sina.weibotab.ui.tableview;

public interface Enableable {
	void setEnabled(boolean enabled);
	boolean isEnabled();
}
