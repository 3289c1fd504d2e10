/*
 * Repost editor for the status in EXTRA_INIT_STATUS. It shows that status as the attachment and
 * reveals a checkbox to also comment. On submit it sends the text and status id with CODE_REPOST;
 * drafts are off.
 */
package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;

/**
 * 转发微博，原微博由 EXTRA_INIT_STATUS 带入，可同时评论给原作者
 */
public class ActivityRepostEdit extends ActivityBaseEdit {
	Status status;

	@Override
	protected void initDependencies() {
		this.status = (Status) getIntent().getSerializableExtra(EXTRA_INIT_STATUS);
	}

	@Override
	protected String getEditTitle() {
		return getString(R.string.title_forward);
	}

	@Override
	protected boolean supportsDraft() {
		return false;
	}

	@Override
	protected void initPanels() {
		showAttach(this.status.getUser(), this.status.getText());
		this.sametimeCheckBox.setText(R.string.forward_comment_same);
		this.sametimeCheckBox.setVisibility(View.VISIBLE);
	}

	@Override
	protected void submit(String cptId, String cptCode) {
		// The checkbox maps to 1 when checked and 0 when not.
		sendReply(CODE_REPOST, this, getContentText(), this.status.getId(),
				this.sametimeCheckBox.isChecked() ? 1 : 0, "", 0, cptId, cptCode);
	}
}
