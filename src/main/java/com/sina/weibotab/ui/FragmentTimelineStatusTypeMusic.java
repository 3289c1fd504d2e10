/*
 * Loads the friends timeline, filtered by the kind value 4 and an optional group, and shows it
 * with a MediaStatusAdapter. The group id is read from the arguments at creation and replaced by a
 * switch-group intent. Every reload goes through loadTimeline, which sends true as the first flag
 * only when no group is set. onPullEnd pages back from the last loaded status. Account callbacks
 * write an AppLog.e line before reloading.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.EmptyResultException;

public class FragmentTimelineStatusTypeMusic extends AbstractStatusTimelineFragment
{
	private String groupId;

	@Override
	protected void onAccountAdd()
	{
		AppLog.e("FragmentTimelineStatusTypeMusic onAccountAdded");
		super.onAccountAdd();
		// A null group sends true as the first flag and a chosen group sends false; database
		// updates follow the same rule.
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	protected void onAccountChange()
	{
		AppLog.e("FragmentTimelineStatusTypeMusic onAccountChanged");
		super.onAccountChange();
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	protected void onAccountDelete()
	{
		AppLog.e("FragmentTimelineStatusTypeMusic onAccountDeleted");
		super.onAccountDelete();
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Runs under the inherited lock, so any other code that synchronizes on lock waits until
		// the adapter, group and superclass setup are all in place.
		synchronized (lock)
		{
			adapter = new MediaStatusAdapter(this, weibo);
			groupId = getArguments().getString("group_id");
			super.onActivityCreated(savedInstanceState);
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
	protected void onTimelineUpdate(final boolean autoRefresh)
	{
		// Clears the adapter's marked row before redrawing; autoRefresh is ignored.
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTimelineDbUpdate()
	{
		if (groupId != null)
			loadTimeline(false, groupId);
		else
			loadTimeline(true, groupId);
	}

	@Override
	protected void onTimelineNetUpdate()
	{
		// Shows the header indicator, then reloads with false whatever the group.
		listView.setHeaderRefreshing(true);
		loadTimeline(false, groupId);
	}

	@Override
	public void onPullStart()
	{
		loadTimeline(false, groupId);
	}

	@Override
	public void onPullEnd()
	{
		String maxId = "";
		// Only with more than two items does the last item's id become the maxId anchor; otherwise
		// the request goes out with an empty maxId.
		if (adapter.getCount() > 2)
		{
			maxId = ((Status) adapter.getItem(adapter.getCount() - 1)).getId();
		}
		// The kind value 4 matches loadTimeline, so load-more continues the same filtered list.
		weibo.fetchFriendsTimeline(false, MSG_LOAD_MORE, getListener(), groupId, 0,
				4, 20, "0", maxId);
	}

	@Override
	protected void onSwitchGroup(Intent intent)
	{
		super.onSwitchGroup(intent);
		if (intent != null)
		{
			listView.setHeaderRefreshing(true);
			groupId = intent.getStringExtra("group_id");
			// Old rows are dropped before reloading, so the new group's results don't mix with the
			// previous group's.
			adapter.clear();
			loadTimeline(false, groupId);
		}
	}

	private void loadTimeline(boolean fromNet, String groupId)
	{
		// Requests 20 items of kind 4 with no id bounds, reported under MSG_REFRESH_TOP.
		weibo.fetchFriendsTimeline(fromNet, MSG_REFRESH_TOP, getListener(), groupId, 1,
				4, 20, null, null);
	}

	@Override
	protected void registerActions(IntentFilter filter)
	{
		super.registerActions(filter);
		filter.addAction(ACTION_SWITCH_GROUP);
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
		filter.addAction(ACTION_UPDATE_TIMELINE_DB);
		filter.addAction(ACTION_UPDATE_TIMELINE);
	}
}
