package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.EmptyResultException;

public class FragmentTimelineUserStatus extends AbstractStatusTimelineFragment
{
	private UserInfo user;

	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		filter.addAction("update_timeline_net");
		filter.addAction("update_timeline_db");
		filter.addAction("update_timeline");
	}

	@Override
	protected void onTimelineUpdate(final boolean autoRefresh)
	{
		adapter.setPosition(-1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle arg0)
	{
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			user = (UserInfo) arguments.getSerializable(UserInfo.class.getSimpleName());
		}
		super.onActivityCreated(arg0);
	}

	@Override
	public void onPullStart()
	{
		pageIndex = 1;
		if (user != null)
			weibo.fetchMyTimeline(false, 100, getListener(), user.getId(), 0, 20, 0);
	}

	@Override
	public void onPullEnd()
	{
		if (user != null)
			weibo.fetchMyTimeline(false, 101, getListener(), user.getId(), ++pageIndex, 20, 0);
	}

	@Override
	public void onTimelineDbUpdate()
	{
		if (user != null)
		{
			if (user.getId().equals(weibo.getAccount().getUid()))
				weibo.fetchMyTimeline(true, 100, getListener(), user.getId(), 0, 20, 0);
			else
				weibo.fetchMyTimeline(false, 100, getListener(), user.getId(), 0, 20, 0);
		}
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		if (user != null)
		{
			listView.setHeaderRefreshing(true);
			weibo.fetchMyTimeline(false, 100, getListener(), user.getId(), 0, 20, 0);
		}
	}

	@Override
	public void handleError(int requestType, Throwable error)
	{
		super.handleError(requestType, error);
		if (error instanceof EmptyResultException)
			listView.setRefreshing();
	}

	@Override
	protected void onAccountChange()
	{
		super.onAccountChange();
		if (weibo.getAccount() != null)
		{
			weibo.fetchMyTimeline(true, 100, getListener(), weibo.getAccount().getUserInfo().getId(), 0,
					20, 0);
		}
	}

	@Override
	protected void onAccountAdd()
	{
		super.onAccountAdd();
		if (weibo.getAccount() != null)
		{
			weibo.fetchMyTimeline(true, 100, getListener(), weibo.getAccount().getUserInfo().getId(), 0,
					20, 0);
		}
	}

	@Override
	protected void onAccountDelete()
	{
		super.onAccountDelete();
		if (weibo.getAccount() != null)
		{
			weibo.fetchMyTimeline(true, 100, getListener(), weibo.getAccount().getUserInfo().getId(), 0,
					20, 0);
		}
	}
}
