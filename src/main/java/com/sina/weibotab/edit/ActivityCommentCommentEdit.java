/*
 * Comment editor: it reuses the repost screen, retitles it and relabels the checkbox. On submit it
 * sends the status id and text with CODE_COMMENT.
 */
package com.sina.weibotab.edit;

import com.sina.weibotab.R;

/**
 * 评论微博，微博由 EXTRA_INIT_STATUS 带入，可同时转发到自己的微博
 */
public class ActivityCommentCommentEdit extends ActivityRepostEdit {

	@Override
	protected String getEditTitle() {
		return getString(R.string.title_comment);
	}

	@Override
	protected void initPanels() {
		super.initPanels();
		this.sametimeCheckBox.setText(R.string.comment_forward_same);
	}

	@Override
	protected void submit(String cptId, String cptCode) {
		// The checkbox state goes as the first flag and the second is always false.
		sendWithFlags(CODE_COMMENT, this, this.status.getId(), getContentText(),
				this.sametimeCheckBox.isChecked(), false, cptId, cptCode);
	}
}
