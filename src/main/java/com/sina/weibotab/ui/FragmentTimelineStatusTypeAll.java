/*
 * Shows the friends timeline for one group, 20 per page, with fetchFriendsTimeline. groupId is
 * read from the "group_id" argument, and an ACTION_SWITCH_GROUP intent replaces it, clears the
 * list and reloads. Reloads go through loadGroupStatuses. A null groupId selects the loading
 * display with MSG_REFRESH_NO_TOAST, and any other groupId selects MSG_REFRESH_TOP without it.
 * Pull-up asks for statuses older than the last one listed.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.EmptyResultException;

public class FragmentTimelineStatusTypeAll extends AbstractStatusTimelineFragment {
	private String groupId;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
    	// Arguments must be present, though "group_id" may be missing and leave groupId null. It
    	// is assigned before super.onActivityCreated runs.
    	groupId = bundle.getString("group_id");
    	super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void registerActions(IntentFilter intentFilter) {
		super.registerActions(intentFilter);
		
    	intentFilter.addAction(ACTION_SWITCH_GROUP);
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE_NET);
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE_DB);
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE);
	}
	
	@Override
    protected void onTimelineUpdate(boolean result) {
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSwitchGroup(Intent intent) {
    	super.onSwitchGroup(intent);
    	if (intent != null) {
    		// The old group's statuses are removed before the new group's request, so they are not
    		// shown while it loads.
    		adapter.clear();
    		listView.setHeaderRefreshing(true);
    		groupId = intent.getStringExtra("group_id");
    		loadGroupStatuses(false, groupId);
    	}
    }
    
    private void loadGroupStatuses(boolean displayLoading, String groupId) {
    	// The two branches differ only in the loading flag and the message type,
    	// MSG_REFRESH_NO_TOAST or MSG_REFRESH_TOP.
    	if (displayLoading) {
    		weibo.fetchFriendsTimeline(displayLoading,
    				MSG_REFRESH_NO_TOAST, getListener(), groupId, 1, 0, 20, null, null);
    	} else {
    		weibo.fetchFriendsTimeline(displayLoading,
    				MSG_REFRESH_TOP, getListener(), groupId, 1, 0, 20, null, null);
    	}
    }

	@Override
	public void onPullStart() {
		loadGroupStatuses(false, groupId);
	}
	
	@Override
	public void onPullEnd() {
		String maxId = "";
		// maxId is sent empty when two or fewer statuses are listed. Otherwise it is the id of the
		// last status.
		if (adapter.getCount() > 2) {
			maxId = ((Status)adapter.getItem(adapter.getCount() - 1)).getId();
		}
		weibo.fetchFriendsTimeline(false,
				MSG_LOAD_MORE, getListener(), groupId, 0, 0, 20, "0", maxId);
	}
	
	@Override
	public void onTimelineDbUpdate() {
		logger.error("onInitToRefresh");
		// A null groupId takes the displayLoading branch. The account handlers below make the same
		// choice.
		if (groupId != null) {
			loadGroupStatuses(false, groupId);
		} else {
			loadGroupStatuses(true, groupId);
		}
	}

	@Override
	protected void onTimelineNetUpdate() {
		listView.setHeaderRefreshing(true);
		loadGroupStatuses(false, groupId);
	}
	
    @Override
    public void handleError(int type, Throwable e) {
    	super.handleError(type, e);
    	
    	e.printStackTrace();
    	// An empty result restarts the refresh indicator. Other errors are only printed and passed
    	// to the base class.
    	if (e instanceof EmptyResultException) {
    		listView.setRefreshing();
    	}
    }
    
    @Override
    protected void onAccountChange() {
    	super.onAccountChange();
    	if (groupId != null) {
			loadGroupStatuses(false, groupId);
		} else {
			loadGroupStatuses(true, groupId);
		}
    }
    
    @Override
    protected void onAccountAdd() {
    	super.onAccountAdd();
    	if (groupId != null) {
			loadGroupStatuses(false, groupId);
		} else {
			loadGroupStatuses(true, groupId);
		}
    }
    
    @Override
    protected void onAccountDelete() {
    	super.onAccountDelete();
    	if (groupId != null) {
			loadGroupStatuses(false, groupId);
		} else {
			loadGroupStatuses(true, groupId);
		}
    }
}
