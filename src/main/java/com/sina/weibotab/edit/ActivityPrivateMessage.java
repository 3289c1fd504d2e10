/*
 * Private message editor: the receiver comes from the UserInfo in EXTRA_INIT_USER. It allows 300
 * characters and has no drafts. On submit it sends to that uid with CODE_PRIVATE_MESSAGE.
 */
package com.sina.weibotab.edit;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;

/**
 * 发私信，收信人由 EXTRA_INIT_USER 带入
 */
public class ActivityPrivateMessage extends ActivityBaseEdit {
	String uid;

	@Override
	protected void initDependencies() {
		// The intent must carry a UserInfo here; without one this line throws.
		this.uid = ((UserInfo) getIntent().getSerializableExtra(EXTRA_INIT_USER)).getId();
	}

	@Override
	protected String getEditTitle() {
		return getString(R.string.title_private_msg,
				((UserInfo) getIntent().getSerializableExtra(EXTRA_INIT_USER)).getScreenName());
	}

	@Override
	protected int getLimit() {
		return 300;
	}

	@Override
	protected boolean supportsDraft() {
		return false;
	}

	@Override
	protected void submit(String cptId, String cptCode) {
		// The three empty strings and the 0 are sent as given.
		sendWithPicture(CODE_PRIVATE_MESSAGE, this, this.uid, "", "", "", getContentText(), 0, cptId, cptCode);
	}
}
