/*
 * Shows the status timeline of one user passed in the arguments, while account events reload the
 * signed-in account's own timeline instead. Pull-to-refresh resets pageIndex to 1 and requests
 * with 0 in the page position. Each load-more increments pageIndex first and requests that page,
 * so the first load-more after a refresh asks for page 2. Requests for the viewed user are skipped
 * while user is null.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.EmptyResultException;

public class FragmentTimelineUserStatus extends AbstractStatusTimelineFragment
{
	/**
	 * Viewed user; null when the fragment has no arguments or no entry under the UserInfo simple
	 * class name.
	 */
	private UserInfo user;

	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		// Unlike the group timelines, this fragment registers no switch-group action.
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
		filter.addAction(ACTION_UPDATE_TIMELINE_DB);
		filter.addAction(ACTION_UPDATE_TIMELINE);
	}

	@Override
	protected void onTimelineUpdate(final boolean autoRefresh)
	{
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			// The key is the simple class name, so the caller must store the user under that same
			// key.
			user = (UserInfo) arguments.getSerializable(UserInfo.class.getSimpleName());
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPullStart()
	{
		// Resets paging, so the next onPullEnd requests page 2.
		pageIndex = 1;
		if (user != null)
			weibo.fetchMyTimeline(false, MSG_REFRESH_TOP, getListener(), user.getId(), 0, 20, 0);
	}

	@Override
	public void onPullEnd()
	{
		if (user != null)
			weibo.fetchMyTimeline(false, MSG_LOAD_MORE, getListener(), user.getId(), ++pageIndex, 20, 0);
	}

	@Override
	public void onTimelineDbUpdate()
	{
		if (user != null)
		{
			// Sends true as the first flag only when the viewed user is the signed-in account;
			// another user's timeline is requested with false. getAccount() must be non-null here.
			if (user.getId().equals(weibo.getAccount().getUid()))
				weibo.fetchMyTimeline(true, MSG_REFRESH_TOP, getListener(), user.getId(), 0, 20, 0);
			else
				weibo.fetchMyTimeline(false, MSG_REFRESH_TOP, getListener(), user.getId(), 0, 20, 0);
		}
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		if (user != null)
		{
			listView.setHeaderRefreshing(true);
			weibo.fetchMyTimeline(false, MSG_REFRESH_TOP, getListener(), user.getId(), 0, 20, 0);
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
		// Uses the current account's own id, not the viewed user, and does nothing when no account
		// is left.
		if (weibo.getAccount() != null)
		{
			weibo.fetchMyTimeline(true, MSG_REFRESH_TOP, getListener(), weibo.getAccount().getUserInfo().getId(), 0,
					20, 0);
		}
	}

	@Override
	protected void onAccountAdd()
	{
		super.onAccountAdd();
		if (weibo.getAccount() != null)
		{
			weibo.fetchMyTimeline(true, MSG_REFRESH_TOP, getListener(), weibo.getAccount().getUserInfo().getId(), 0,
					20, 0);
		}
	}

	@Override
	protected void onAccountDelete()
	{
		super.onAccountDelete();
		if (weibo.getAccount() != null)
		{
			weibo.fetchMyTimeline(true, MSG_REFRESH_TOP, getListener(), weibo.getAccount().getUserInfo().getId(), 0,
					20, 0);
		}
	}
}
