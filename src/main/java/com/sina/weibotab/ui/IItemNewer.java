/*
 * Lets an adapter store and report a current id string.
 */
package com.sina.weibotab.ui;

interface IItemNewer {
	public String getCurrentId();
	public void setCurrentId(String currentId);
}
