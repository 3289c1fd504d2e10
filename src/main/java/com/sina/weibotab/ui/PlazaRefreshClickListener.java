package com.sina.weibotab.ui;

import android.view.View;

class PlazaRefreshClickListener implements View.OnClickListener {
	final FragmentMainBlockPlaza plaza;

	PlazaRefreshClickListener(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	/**
	 * 关注当前话题
	 */
	@Override
	public void onClick(View v) {
		plaza.createTopic();
	}
}
