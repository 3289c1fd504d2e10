/*
 * The four screen layouts, size class times orientation, chosen by WeiboUtils.getLayoutType.
 */
package com.sina.weibotab;

/**
 * 屏幕布局类型：小屏/大屏 × 横屏/竖屏。
 */
public enum LayoutType {
	SMALL_LAND, SMALL_PORT, LARGE_LAND, LARGE_PORT
}
