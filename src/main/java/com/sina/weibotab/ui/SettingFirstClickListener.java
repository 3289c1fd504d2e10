/*
 * Passes a click to the setting fragment's left-button handler.
 */
package com.sina.weibotab.ui;

import android.view.View;

class SettingFirstClickListener implements View.OnClickListener {
	final AbstractSettingFragment fragment;

	SettingFirstClickListener(AbstractSettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	public void onClick(View v) {
		fragment.onLeftButtonClick();
	}
}
