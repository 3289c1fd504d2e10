/*
 * Supplies image request settings for user portraits and handles taps on a user.
 */
package com.sina.weibotab.ui;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;

interface UserInfoListener {
	int getImageRequestCode();

	void onUserClick(UserInfo userInfo);

	Callback getImageCallback();
}
