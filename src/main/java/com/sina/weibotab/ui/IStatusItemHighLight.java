/*
 * Adds repost and picture flags to the highlighted-row contract of IItemHighLight.
 */
package com.sina.weibotab.ui;

interface IStatusItemHighLight extends IItemHighLight {
	
	public boolean isRepost();
	public void setRepost(boolean isRepost);
	
	public boolean isPicture();
	public void setPicture(boolean isPicture);
}
