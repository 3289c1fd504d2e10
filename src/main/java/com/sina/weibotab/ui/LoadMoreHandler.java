package com.sina.weibotab.ui;

public interface LoadMoreHandler {
	boolean canLoadMore();
	void loadMore();
}
