/*
 * Callback contract for objects that react when they are told something changed.
 */
package com.sina.weibotab.ui;

public interface Refreshable2 {
	void notifyChanged();
}
