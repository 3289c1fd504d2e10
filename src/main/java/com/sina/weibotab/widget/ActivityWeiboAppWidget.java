/*
 * Concrete edit activity whose hooks all return empty values: null mood and input hint, no title
 * time and 0 for the send button, while its setup methods do nothing.
 */
package com.sina.weibotab.widget;

import com.sina.weibotab.edit.AbstractBaseEditActivity;

public class ActivityWeiboAppWidget extends AbstractBaseEditActivity {

	@Override
	protected String getMood() {
		return null;
	}

	@Override
	protected boolean isShowTitleTime() {
		return false;
	}

	@Override
	protected String getInputHint() {
		return null;
	}

	@Override
	protected int getTitleBtnSend() {
		return 0;
	}

	@Override
	protected void setTitleBtnSend() {
		
	}

	@Override
	protected void setTitleBtnCancel() {
		
	}

	@Override
	protected void setTitle() {
		
	}

	@Override
	protected void setMoodBar() {
		
	}

	@Override
	protected void setTitleBar() {
		
	}

	@Override
	protected void setPicturePanel() {
		
	}

}
