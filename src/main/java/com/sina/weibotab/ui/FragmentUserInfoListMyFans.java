/*
 * Fills a grid with the signed-in account's fans, 21 per page, through fetchMyFansList. Refreshes
 * start again at page 1 with REFRESH_CODE, while load-more increments page first and uses
 * LOAD_MORE_CODE. Database updates and account events send true as the first flag; pulls and
 * network updates send false.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;

import com.sina.weibotab.EmptyResultException;

public class FragmentUserInfoListMyFans extends AbstractUserInfoGridFragment
{
	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		// Only the network-update action is added here.
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
	}

	@Override
	public void onPullStart()
	{
		page = 1;
		// Resets page, so the next load-more asks for page 2.
		weibo.fetchMyFansList(false, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void onPullEnd()
	{
		// ++page: after a refresh sets page to 1, the first load-more requests page 2.
		weibo.fetchMyFansList(false, LOAD_MORE_CODE, getListener(), weibo.getAccount().getUid(), ++page, 21, 1, 0);
	}

	@Override
	public void onTimelineDbUpdate()
	{
		weibo.fetchMyFansList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		// Shows the grid's refresh indicator before the request.
		pullToRefreshGrid.setRefreshing();
		weibo.fetchMyFansList(false, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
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
		AppLog.e("FragmentUserInfoListMyFans onAccountChanged");
		weibo.fetchMyFansList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountAdd()
	{
		AppLog.e("FragmentUserInfoListMyFans onAccountAdded");
		weibo.fetchMyFansList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountDelete()
	{
		AppLog.e("FragmentUserInfoListMyFans onAccountDeleted");
		// Returns without a request when no account remains after the delete, since getUid() is
		// called on the account.
		if (weibo.getAccount() == null)
			return;
		weibo.fetchMyFansList(true, REFRESH_CODE, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}
}
