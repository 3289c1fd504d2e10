package com.sina.weibotab.ui;

public interface ScrollLoadHandler extends LoadMoreHandler {
	void onScrolled(int pos, int total);
}
