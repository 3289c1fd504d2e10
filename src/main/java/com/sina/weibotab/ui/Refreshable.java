/*
 * Interface for objects that can be told their data has changed.
 */
package com.sina.weibotab.ui;

public interface Refreshable{
	void notifyChanged();
}
