/*
 * Shows the public timeline, 50 per page, with fetchPublicTimeline. Pull-down and database updates
 * request page 1. Only pull-down resets pageIndex, and pull-up pre-increments it before
 * requesting.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.widget.ListView;

public class FragmentTimelineStatusHotPublic extends AbstractStatusTimelineFragment {
	
    @Override
    protected void onTimelineUpdate(boolean result) {
        adapter.setPosition(ListView.INVALID_POSITION);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onTimelineDbUpdate() {
        weibo.fetchPublicTimeline(MSG_REFRESH_TOP, getListener(), 1, 50);
    }

    @Override
    public void onPullStart() {
        pageIndex = 1;
        weibo.fetchPublicTimeline(MSG_REFRESH_TOP, getListener(), 1, 50);
    }

    @Override
    public void onPullEnd() {
        // Example: after a pull-down sets pageIndex to 1, the first pull-up requests page 2.
        weibo.fetchPublicTimeline(MSG_LOAD_MORE, getListener(), ++pageIndex, 50);
    }
    
    @Override
    protected void registerActions(IntentFilter intentFilter) {
    	super.registerActions(intentFilter);
    	
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE);
    }
}
