/*
 * Lists statuses that mention the current account, fetched 20 at a time with fetchAtMeTimeline.
 * Reloads ask for page 1 as MSG_REFRESH_TOP: database and account events pass true, while network
 * updates and pull-down pass false. Pull-up asks for statuses older than the last one listed, as
 * MSG_LOAD_MORE. Each timeline update clears the adapter's selected position and redraws the list.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.widget.ListView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.EmptyResultException;

public class FragmentTimelineStatusAtMe extends AbstractStatusTimelineFragment {
	
    @Override
    protected void onAccountAdd() {
    	super.onAccountAdd();
    	loadAtMeStatuses(true);
    }
    
    @Override
    protected void onAccountChange() {
    	super.onAccountChange();
    	loadAtMeStatuses(true);
    }
    
    @Override
    protected void onAccountDelete() {
    	super.onAccountDelete();
    	loadAtMeStatuses(true);
    }
    
    @Override
    public void handleError(int type, Throwable e) {
    	super.handleError(type, e);
    	// An empty result restarts the refresh indicator. Other errors get only the base class
    	// handling.
    	if (e instanceof EmptyResultException) {
    		listView.setRefreshing();
    	}
    }

    @Override
    public void onTimelineDbUpdate() {
    	loadAtMeStatuses(true);
    }

	@Override
	protected void onTimelineNetUpdate() {
		listView.setHeaderRefreshing(true);
		loadAtMeStatuses(false);
	}
	
	@Override
	public void onPullStart() {
		loadAtMeStatuses(false);
	}
	
	@Override
	public void onPullEnd() {
		String maxId = "";
		// maxId is sent empty when two or fewer statuses are listed. Otherwise it is the id of the
		// last status.
		if (adapter.getCount() > 2) {
			maxId = ((Status)adapter.getItem(adapter.getCount() - 1)).getId();
		}
		weibo.fetchAtMeTimeline(false, MSG_LOAD_MORE, getListener(), 0, 20, "0", maxId);
	}
	
	private void loadAtMeStatuses(boolean isFirst) {
		weibo.fetchAtMeTimeline(isFirst, MSG_REFRESH_TOP, getListener(), 1, 20, null, null);
	}
	
	@Override
	protected void onTimelineUpdate(boolean result) {
		// The selected position is cleared whatever the result flag is.
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void registerActions(IntentFilter intentFilter) {
		super.registerActions(intentFilter);
		
		intentFilter.addAction(ACTION_UPDATE_TIMELINE_NET);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE_DB);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE);
	}
}
