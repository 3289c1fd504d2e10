package com.sina.weibotab;

public interface TimelineProvider {

	void getMyTimeline(int uid, INetworkCallback callback, final String actionName,
		int countPage, int requestPage, int timeStamp);

	void getMyFavTimeline(int uid, INetworkCallback callback, int countPage,
		int requestPage, int timeStamp);

	void getAtMeTimeline(int uid, INetworkCallback callback, int countPage, int requestPage,
		final String actionName, final String addVal1);

	void getCommentsToMe(int uid, INetworkCallback callback, int countPage, int requestPage,
		String key, final String addVal1);

	void getCommentsByMe(int uid, INetworkCallback callback, int countPage, int requestPage,
		String key, final String addVal1);

	void getCommentsAtMe(int uid, INetworkCallback callback, int countPage, int requestPage,
		String key, final String addVal1);

	void getMyFollowersList(int uid, INetworkCallback stringCallback,
		final String actionName, int countPage, int requestPage, int userName, int timeStamp);

	void getMyFansList(int uid, INetworkCallback stringCallback, String actionName,
		int countPage, int requestPage, int userName, int timeStamp);

	void getMessageUserList(int uid, INetworkCallback stringCallback, int countPage,
		int requestPage, int userName, int timeStamp);

	void getMessageList(int uid, INetworkCallback stringCallback, String screenName,
		int countPage, int requestPage, String key, final String addVal1, int timeStamp);

	void getFriendsTimeline(int uid, INetworkCallback callback,
		final String actionName, int countPage, int requestPage, int screenName,
		String key, String addVal1);
}
