/*
 * Fills a grid with the signed-in account's followers, 21 per page, through fetchMyFollowersList.
 * Refreshes restart at page 1 with REFRESH_CODE, while load-more increments page first and uses
 * LOAD_MORE_CODE. Database, followers-database and account events send true as the first flag;
 * pulls and network updates send false.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;

import com.sina.weibotab.EmptyResultException;

public class FragmentUserInfoListMyFollowers extends AbstractUserInfoGridFragment
{
	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
		filter.addAction(ACTION_UPDATE_TIMELINE_DB);
		// This extra action is what lets onFollowersDbUpdate be triggered, in addition to the
		// shared timeline actions.
		filter.addAction(ACTION_UPDATE_TIMELINE_FOLLOWERS_DB);
	}

	@Override
	public void onPullStart()
	{
		page = 1;
		// Resets page, so the next load-more asks for page 2.
		weibo.fetchMyFollowersList(false, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void onPullEnd()
	{
		// ++page: after a refresh sets page to 1, the first load-more requests page 2.
		weibo.fetchMyFollowersList(false, LOAD_MORE_CODE, getListener(), weibo.getAccount().getUid(), ++page, 21, 1, 0);
	}

	@Override
	public void onTimelineDbUpdate()
	{
		weibo.fetchMyFollowersList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void onFollowersDbUpdate()
	{
		// Handled exactly like a timeline database update, as a reload of page 1.
		onTimelineDbUpdate();
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		pullToRefreshGrid.setRefreshing();
		// Shows the grid's refresh indicator before the request.
		weibo.fetchMyFollowersList(false, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void handleError(int requestType, Throwable error)
	{
		super.handleError(requestType, error);
		// On an empty result, the grid's refresh indicator is stopped.
		if (error instanceof EmptyResultException)
			pullToRefreshGrid.onRefreshComplete();
	}

	@Override
	protected void onAccountChange()
	{
		AppLog.e("FragmentUserInfoListMyFollowers onAccountChanged");
		weibo.fetchMyFollowersList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountAdd()
	{
		AppLog.e("FragmentUserInfoListMyFollowers onAccountAdded");
		weibo.fetchMyFollowersList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountDelete()
	{
		AppLog.e("FragmentUserInfoListMyFollowers onAccountDeleted");
		// Returns without a request when no account remains after the delete, since getUid() is
		// called on the account.
		if (weibo.getAccount() == null)
			return;
		weibo.fetchMyFollowersList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}
}
