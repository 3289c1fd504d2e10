/*
 * Feedback editor: a private message whose receiver is always the fixed OFFICIAL_UID.
 */
package com.sina.weibotab.edit;

import com.sina.weibotab.R;

/**
 * 意见反馈：以私信发给客户端的官方账号
 */
public class ActivityFeedBack extends ActivityPrivateMessage {
	private static final String OFFICIAL_UID = "1781379945";

	@Override
	protected void initDependencies() {
		// Skips the parent's lookup, so no user extra is needed.
		this.uid = OFFICIAL_UID;
	}

	@Override
	protected String getEditTitle() {
		return getString(R.string.weibo_feedback);
	}
}
