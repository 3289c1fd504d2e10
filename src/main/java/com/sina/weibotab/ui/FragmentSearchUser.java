/*
 * Grid of users matching the argument "q", loaded 24 per page; the search reruns from page 1 on
 * every resume.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.WeiboUtils;

public class FragmentSearchUser extends AbstractUserInfoGridFragment {
	private String queryText;

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		queryText = getArguments().getString("q");
		super.onActivityCreated(savedInstance);
	}
	
	@Override
	public void handleError(int requestCode, Throwable error) {
		super.handleError(requestCode, error);
		if (!(error instanceof EmptyResultException)) {
			WeiboUtils.showError(getActivity(), error);
		}
	}

	@Override
	public void onPullStart() {
		// Resets paging to page 1 before refreshing.
		page = 1;
		weibo.searchUsers(REFRESH_CODE, getListener(), queryText, 1,24);
	}

	@Override
	public void onPullEnd() {
		// Pre-increment: after page 1 this requests page 2.
		weibo.searchUsers(LOAD_MORE_CODE, getListener(), queryText, ++page,24);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With an empty query nothing is requested.
		if(!TextUtils.isEmpty(queryText)){
			onPullStart();
		}
	}
}
