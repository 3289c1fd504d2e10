package com.sina.weibotab.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博的收藏状态: 收藏/取消收藏成功后记下, 打开正文时读取.
 */
final class FavoriteCache {
	private static final Map<String, Boolean> favorites = new HashMap<String, Boolean>();

	private FavoriteCache() {
	}

	static synchronized void put(String statusId, boolean favorite) {
		favorites.put(statusId, favorite);
	}

	static synchronized boolean isFavorite(String statusId, boolean defaultValue) {
		Boolean favorite = favorites.get(statusId);
		return favorite == null ? defaultValue : favorite;
	}
}
