package com.sina.weibotab.ui;

import android.content.IntentFilter;

import com.sina.weibotab.EmptyResultException;

public class FragmentUserInfoListMyFans extends AbstractUserInfoGridFragment
{
	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		filter.addAction("update_timeline_net");
	}

	@Override
	public void onPullStart()
	{
		weibo.getFans(false, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void onPullEnd()
	{
		weibo.getFans(false, 101, getListener(), weibo.getAccount().getUid(), ++page, 21, 1, 0);
	}

	@Override
	public void onTimelineDbUpdate()
	{
		weibo.getFans(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		pullToRefreshGrid.setRefreshing();
		weibo.getFans(false, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	public void handleError(int requestType, Throwable error)
	{
		super.handleError(requestType, error);
		if (error instanceof EmptyResultException)
			pullToRefreshGrid.completeRefresh();
	}

	@Override
	protected void onAccountChange()
	{
		AppLog.e("FragmentUserInfoListMyFans onAccountChanged");
		weibo.getFans(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountAdd()
	{
		AppLog.e("FragmentUserInfoListMyFans onAccountAdded");
		weibo.getFans(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}

	@Override
	protected void onAccountDelete()
	{
		AppLog.e("FragmentUserInfoListMyFans onAccountDeleted");
		weibo.getFans(true, 100, getListener(), weibo.getAccount().getUid(), 1, 21, 1, 0);
	}
}
