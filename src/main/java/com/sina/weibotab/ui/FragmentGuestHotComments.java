/*
 * Guest view of daily hot comments: it puts a FragmentTimelineStatusHotNearBy in the timeline
 * container and fetches 20 items per page, each time with a default user.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;

import com.sina.weibotab.R;

public class FragmentGuestHotComments extends AbstractGuestFragment{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		titleView.setText(R.string.plaza_hot_comment);
		replaceFragmentInContainer(FragmentTimelineStatusHotNearBy.class, R.id.timeline);
	}

	@Override
	protected void onTimelineDbUpdate() {
		onPullStart();
	}

	@Override
	public void onPullStart() {
		weibo.initSdkWithUser(weibo.createDefaultUser());
		// page = 1 resets paging on refresh; onPullEnd then increments it for each further page.
		weibo.fetchHotCommentDaily(REFRESH_CODE, getListener(), 20, page = 1, 0, 0);
	}

	@Override
	public void onPullEnd() {
		weibo.initSdkWithUser(weibo.createDefaultUser());
		weibo.fetchHotCommentDaily(LOAD_MORE_CODE, getListener(), 20, ++page, 0, 0);
	}
}
