/*
 * Timeline of statuses matching the keyword passed as argument "q". A fresh creation with a
 * non-empty keyword loads page 1 of 25. Pulling at the end fetches the next page, and a database
 * update reruns the first-page search.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

public class FragmentSearchStatus extends AbstractStatusTimelineFragment {
	private String keyword;

	@Override
	public void onActivityCreated(Bundle savedInstance){
		// Arguments must be present, or this throws a NullPointerException.
		keyword = getArguments().getString("q");
		if(savedInstance==null && !TextUtils.isEmpty(keyword)){
			onPullStart();
		}
		super.onActivityCreated(savedInstance);
	}
	
	@Override
	protected void onTimelineDbUpdate(){
		weibo.searchStatuses(MSG_REFRESH_TOP, getListener(), keyword, 1, 25);
	}


	@Override
	public void onPullStart() {
		// Resets paging so later loads continue from page 2.
		pageIndex = 1;
		weibo.searchStatuses(MSG_REFRESH_TOP, getListener(), keyword, 1, 25);
	}

	@Override
	public void onPullEnd() {
		// Pre-increment: after page 1 this requests page 2.
		weibo.searchStatuses(MSG_LOAD_MORE, getListener(), keyword, ++pageIndex, 25);
	}
	
	@Override
	protected void registerActions(IntentFilter filter){
		super.registerActions(filter);
		filter.addAction(ACTION_UPDATE_TIMELINE);
	}
	
	@Override
	protected void onTimelineUpdate(boolean query){
		// Local updates only reset the adapter position and redraw, without a new request.
		adapter.setPosition(-1);
		adapter.notifyDataSetChanged();
	}
}
