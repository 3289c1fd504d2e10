package com.sina.weibotab.ui;

import android.content.IntentFilter;

import com.sina.weibotab.EmptyResultException;

public class FragmentUserInfoListMyFollowers extends AbstractUserInfoGridFragment
{
	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		filter.addAction("update_timeline_net");
		filter.addAction("update_timeline_db");
		filter.addAction("update_timeline_followers_db");
	}

	@Override
	public void onPullStart()
	{
		page = 1;
		weibo.fetchMyFollowersList(false, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void onPullEnd()
	{
		weibo.fetchMyFollowersList(false, 101, getListener(), weibo.getAccount().getUid(), ++page, 21, 1, 0);
	}

	@Override
	public void onTimelineDbUpdate()
	{
		weibo.fetchMyFollowersList(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void onFollowersDbUpdate()
	{
		onTimelineDbUpdate();
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		pullToRefreshGrid.setRefreshing();
		weibo.fetchMyFollowersList(false, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void handleError(int requestType, Throwable error)
	{
		super.handleError(requestType, error);
		if (error instanceof EmptyResultException)
			pullToRefreshGrid.onRefreshComplete();
	}

	@Override
	protected void onAccountChange()
	{
		AppLog.e("FragmentUserInfoListMyFollowers onAccountChanged");
		weibo.fetchMyFollowersList(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountAdd()
	{
		AppLog.e("FragmentUserInfoListMyFollowers onAccountAdded");
		weibo.fetchMyFollowersList(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountDelete()
	{
		AppLog.e("FragmentUserInfoListMyFollowers onAccountDeleted");
		if (weibo.getAccount() == null)
			return;
		weibo.fetchMyFollowersList(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}
}
