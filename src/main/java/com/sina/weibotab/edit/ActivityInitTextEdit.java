/*
 * New post editor that starts with the text from EXTRA_INIT_TEXT.
 */
package com.sina.weibotab.edit;

/**
 * 带初始文字的发微博（#话题#、@某人、推荐用户），文字由 EXTRA_INIT_TEXT 带入
 */
public class ActivityInitTextEdit extends ActivityBaseEdit {

	@Override
	protected void initDefaults() {
		appendText(getIntent().getStringExtra(EXTRA_INIT_TEXT));
	}
}
