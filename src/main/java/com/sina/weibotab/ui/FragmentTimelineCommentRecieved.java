/*
 * Lists comments received by the current account, fetched 20 at a time with fetchCommentsToMe.
 * Database and account events reload page 1 with isFirst true. Network updates and pull-down
 * reload it with isFirst false. Pull-up asks for comments older than the last one listed. Choosing
 * a comment opens ActivityReplyCommentEdit with it under EXTRA_INIT_COMMENT.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.content.IntentFilter;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityReplyCommentEdit;

public class FragmentTimelineCommentRecieved extends AbstractCommentTimelineFragment {
	@Override
	protected void registerActions(IntentFilter intentFilter) {
		super.registerActions(intentFilter);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE_NET);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE);
	}
	
	@Override
	public void onTimelineDbUpdate() {
    	loadReceivedComments(true);
    }

	@Override
	protected void onTimelineNetUpdate() {
		refreshListView.setHeaderRefreshing(true);
		loadReceivedComments(false);
	}
	
	@Override
	public void handleError(int type, Throwable e) {
		super.handleError(type, e);
		// EmptyResultException only restarts the refresh indicator. Other failures go to
		// WeiboUtils.showError.
		if (e instanceof EmptyResultException) {
			refreshListView.setRefreshing();
		} else {
			WeiboUtils.showError(getActivity(), e);
		}
	}
	
	@Override
	protected void onAccountChange() {
		super.onAccountChange();
		loadReceivedComments(true);
	}
	
	@Override
	protected void onAccountAdd() {
		super.onAccountAdd();
		loadReceivedComments(true);
	}
	
	@Override
	protected void onAccountDelete() {
		super.onAccountDelete();
		loadReceivedComments(true);
	}
	
	private void loadReceivedComments(boolean isFirst) {
		weibo.fetchCommentsToMe(isFirst, REQUEST_REFRESH,
				getListener(), 1, 20, null, null);
	}

	@Override
	public void onPullStart() {
		loadReceivedComments(false);
	}
	
	@Override
	public void onPullEnd() {
		String maxId = "";
		// With two or fewer comments listed, maxId is sent empty. Otherwise it is the id of the
		// last comment, for example index 24 of 25.
		if (adapter.getCount() > 2) {
			maxId = ((Comment)adapter.getItem(adapter.getCount() - 1)).getId();
		}
		weibo.fetchCommentsToMe(false, REQUEST_LOAD_MORE,
				getListener(), 0, 20, "0", maxId);
	}
	
	@Override
	protected void onCommentSelected(Comment comment) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityReplyCommentEdit.class);
		intent.putExtra("EXTRA_INIT_COMMENT", comment);
		startActivity(intent);
	}
}
