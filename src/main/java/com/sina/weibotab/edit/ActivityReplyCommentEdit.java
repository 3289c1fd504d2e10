/*
 * Reply editor for a comment taken from EXTRA_INIT_COMMENT. It shows that comment as the
 * attachment and sends the reply with both the status id and the comment id.
 */
package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.R;

/**
 * 回复评论，评论由 EXTRA_INIT_COMMENT 带入
 */
public class ActivityReplyCommentEdit extends ActivityRepostEdit {
	private Comment comment;

	@Override
	protected void initDependencies() {
		this.comment = (Comment) getIntent().getSerializableExtra(EXTRA_INIT_COMMENT);
		// The status is taken from the comment, so submit can read this.status.getId().
		this.status = this.comment.getStatus();
	}

	@Override
	protected String getEditTitle() {
		return getString(R.string.title_reply_comment);
	}

	@Override
	protected void initPanels() {
		// Does not call super, so the repost checkbox setup from ActivityRepostEdit does not run.
		showAttach(this.comment.getUser(), this.comment.getText());
	}

	@Override
	protected void submit(String cptId, String cptCode) {
		this.app.replyComment(CODE_REPLY_COMMENT, this, this.status.getId(), this.comment.getId(),
				getContentText(), 0, false, false, cptId, cptCode);
	}
}
