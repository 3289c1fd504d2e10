/*
 * Passes a click to the setting fragment's right-button handler.
 */
package com.sina.weibotab.ui;

import android.view.View;

class SettingSecondClickListener implements View.OnClickListener {
	final AbstractSettingFragment fragment;

	SettingSecondClickListener(AbstractSettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	public void onClick(View v) {
		fragment.onRightButtonClick();
	}
}
