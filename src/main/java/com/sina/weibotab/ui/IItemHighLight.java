/*
 * Lets an adapter store and report which row is highlighted.
 */
package com.sina.weibotab.ui;

interface IItemHighLight {
	public int getFocusPosition();
	public void setFocusPosition(int focusPosition);
}
