package com.sina.weibotab.ui;

import android.view.View;

class PlazaReloadClickListener implements View.OnClickListener {
	final FragmentMainBlockPlaza plaza;

	PlazaReloadClickListener(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	/**
	 * 显示更多话题
	 */
	@Override
	public void onClick(View v) {
		plaza.showMoreDialog();
	}
}
