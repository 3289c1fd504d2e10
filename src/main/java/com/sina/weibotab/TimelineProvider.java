/*
 * Declares the timeline, favourite, mention, comment, follower, fan and message queries, each
 * taking a user id, a Callback and the paging pair countPage and requestPage; every method returns
 * void, so results can only come back through the Callback.
 */
package com.sina.weibotab;

public interface TimelineProvider {

	void getMyTimeline(int uid, Callback callback, final String actionName,
		int countPage, int requestPage, int timeStamp);

	void getMyFavTimeline(int uid, Callback callback, int countPage,
		int requestPage, int timeStamp);

	void getAtMeTimeline(int uid, Callback callback, int countPage, int requestPage,
		final String actionName, final String addVal1);

	void getCommentsToMe(int uid, Callback callback, int countPage, int requestPage,
		String key, final String addVal1);

	void getCommentsByMe(int uid, Callback callback, int countPage, int requestPage,
		String key, final String addVal1);

	void getCommentsAtMe(int uid, Callback callback, int countPage, int requestPage,
		String key, final String addVal1);

	/**
	 * userName is typed int here and in the next two methods, while getMessageList takes
	 * screenName as a String and getFriendsTimeline takes an int screenName.
	 */
	void getMyFollowersList(int uid, Callback stringCallback,
		final String actionName, int countPage, int requestPage, int userName, int timeStamp);

	void getMyFansList(int uid, Callback stringCallback, String actionName,
		int countPage, int requestPage, int userName, int timeStamp);

	void getMessageUserList(int uid, Callback stringCallback, int countPage,
		int requestPage, int userName, int timeStamp);

	void getMessageList(int uid, Callback stringCallback, String screenName,
		int countPage, int requestPage, String key, final String addVal1, int timeStamp);

	void getFriendsTimeline(int uid, Callback callback,
		final String actionName, int countPage, int requestPage, int screenName,
		String key, String addVal1);
}
