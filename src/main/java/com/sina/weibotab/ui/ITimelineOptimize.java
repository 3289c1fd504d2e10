/*
 * Lets an adapter store and report whether its list is scrolling.
 */
package com.sina.weibotab.ui;

interface ITimelineOptimize {
	public boolean isScrolling();
	public void setScrolling(boolean isScrolling);
}
