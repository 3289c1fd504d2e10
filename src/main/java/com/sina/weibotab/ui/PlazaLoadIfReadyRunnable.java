package com.sina.weibotab.ui;

class PlazaLoadIfReadyRunnable implements Runnable {
	final FragmentMainBlockPlaza plaza;

	PlazaLoadIfReadyRunnable(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	/**
	 * 热门话题已取到时选中第一个话题
	 */
	@Override
	public void run() {
		if (plaza.hotWords != null && !plaza.hotWords.isEmpty()) {
			FragmentMainBlockPlaza.accessUpdateTopicButtons(plaza, plaza.hotWords, null);
		}
	}
}
