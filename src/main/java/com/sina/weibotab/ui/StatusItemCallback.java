/*
 * Callback set a status row calls when its location, status, author or repost is clicked, plus a
 * request code and Callback used for images.
 */
package com.sina.weibotab.ui;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;

/**
 * {@link StatusItemView2}微博item点击事件接口.
 */
interface StatusItemCallback {
	void onGeoClick(Geo geo);

	void onStatusClick(Status status);

	void onUserClick(UserInfo user);

	void onRepostClick(Status status);

	int getImageRequestCode();

	Callback getImageCallback();
}
