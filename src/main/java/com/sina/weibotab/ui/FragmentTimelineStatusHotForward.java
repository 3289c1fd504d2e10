/*
 * Shows daily hot reposted statuses, 10 per page, with fetchHotStatusDaily. Pull-down and database
 * updates ask for page 1 as MSG_REFRESH_TOP. Pull-up pre-increments pageIndex and asks for that
 * page as MSG_LOAD_MORE. Only ACTION_UPDATE_TIMELINE is added to the base filter.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sina.weibotab.R;

/*
 * 热门转发
 */
public class FragmentTimelineStatusHotForward extends AbstractStatusTimelineFragment {
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline_status, container, false);
    }
	
	@Override
    public void onPullStart() {
    	// Resetting here makes the next pull-up ask for page 2.
    	pageIndex = 1;
    	weibo.fetchHotStatusDaily(MSG_REFRESH_TOP, getListener(), 0, 10, 1, 0, 240);
    }

    @Override
    public void onPullEnd() {
    	weibo.fetchHotStatusDaily(MSG_LOAD_MORE, getListener(), 0, 10, ++pageIndex, 0, 240);
    }
    
    @Override
	protected void onTimelineDbUpdate() {
    	// Unlike onPullStart, this leaves pageIndex unchanged.
    	weibo.fetchHotStatusDaily(MSG_REFRESH_TOP, getListener(), 0, 10, 1, 0, 240);
	}
	
    @Override
    protected void registerActions(IntentFilter intentFilter) {
    	super.registerActions(intentFilter);
    	
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE);
    }
	
	@Override
    protected void onTimelineUpdate(boolean result) {
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
    }
}
