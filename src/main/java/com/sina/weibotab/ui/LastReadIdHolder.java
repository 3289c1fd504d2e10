/*
 * Stores and returns the id of the last read status as a string.
 */
package com.sina.weibotab.ui;

interface LastReadIdHolder {
	void setLastReadId(String lastReadId);
	String getLastReadId();
}
