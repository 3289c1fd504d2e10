/*
 * New-post editor on the AbstractBaseEditActivity hooks. It loads a draft from the "DRAFT" extra,
 * limits text to 140 characters and supports drafts. On submit it records the topics and @users in
 * the text, then sends the text, image path and location with CODE_SEND, passing cptId and cptCode
 * through. Subclasses override these hooks for reposts, comments, replies and private messages,
 * and reuse showAttach.
 */
package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.component.Draft;

/**
 * 发微博：文字、图片、位置、表情、@和话题，可存草稿。
 * 设置里的草稿箱以 action "SETTING_DRAFTBOXS" 和 "DRAFT" 带入一条草稿。
 */
public class ActivityBaseEdit extends AbstractBaseEditActivity {

	@Override
	protected void initDependencies() {
		this.draft = (Draft) getIntent().getSerializableExtra("DRAFT");
		// hasDraft is true only when the intent carried a draft.
		this.hasDraft = this.draft != null;
	}

	@Override
	protected String getEditTitle() {
		return getString(R.string.title_new_mblog);
	}

	@Override
	protected int getLimit() {
		return 140;
	}

	@Override
	protected boolean supportsDraft() {
		return true;
	}

	@Override
	protected String getHint() {
		// The hint shows the character limit, so subclasses that change getLimit change the hint
		// too.
		return String.valueOf(getLimit());
	}

	@Override
	protected void setupEditor() {
	}

	@Override
	protected void initDefaults() {
	}

	@Override
	protected void onInitialized() {
	}

	@Override
	protected void initPanels() {
	}

	@Override
	protected void submit(String cptId, String cptCode) {
		String text = getContentText();
		// Records the topics and mentions before the send, from the same text.
		recordTopics(text);
		recordAtUsers(text);
		sendWithLocation(CODE_SEND, this, text, getImagePath(), getLatitude(), getLongitude(), 0, cptId, cptCode);
	}

	/** 附件区显示被转发、评论或回复的内容 */
	void showAttach(UserInfo user, String text) {
		this.attachView.setVisibility(View.VISIBLE);
		// Shows, for example, "@abc:hello" beside the poster's avatar.
		this.attachTextView.setText("@" + user.getScreenName() + ":" + text);
		loadAvatar(user.getProfileImageUrl(), this.attachPortrait, user.getVerifiedType());
	}
}
