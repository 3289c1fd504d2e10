package com.sina.weibotab.ui;

class PlazaLoadRunnable implements Runnable {
	final FragmentMainBlockPlaza plaza;

	PlazaLoadRunnable(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	@Override
	public void run() {
		FragmentMainBlockPlaza.accessUpdateTopicButtons(plaza, plaza.hotWords, plaza.checkedTopic);
	}
}
