package com.sina.weibotab.ui;

import android.view.View;

class PlazaDelayedLoadClickListener implements View.OnClickListener {
	final FragmentMainBlockPlaza plaza;

	PlazaDelayedLoadClickListener(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	/**
	 * 取消关注当前话题前先确认
	 */
	@Override
	public void onClick(View v) {
		plaza.showDestroyDialog();
	}
}
