package com.sina.weibotab.ui;

import android.content.IntentFilter;

public class FragmentTimelineStatusHotPublic extends AbstractStatusTimelineFragment {
	
    @Override
    protected void onTimelineUpdate(boolean result) {
        adapter.setPosition(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onTimelineDbUpdate() {
        weibo.submitWithPage(100, getListener(), 1, 50);
    }

    @Override
    public void onPullStart() {
        pageIndex = 1;
        weibo.submitWithPage(100, getListener(), 1, 50);
    }

    @Override
    public void onPullEnd() {
        weibo.submitWithPage(101, getListener(), ++pageIndex, 50);
    }
    
    @Override
    protected void registerActions(IntentFilter intentFilter) {
    	super.registerActions(intentFilter);
    	
    	intentFilter.addAction("update_timeline");
    }
}
