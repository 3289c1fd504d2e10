/*
 * Shows the users a given user follows in a pull-to-refresh grid, 21 users per request. The
 * adapter is created in onCreate and attached to the grid in onActivityCreated, together with the
 * user taken from the arguments under the UserInfo class's simple name. onResume starts the first
 * load unless state was restored; onPullStart reloads page 1 and onPullEnd asks for the next page.
 * Replies land in onRequestResult, where a refresh clears the grid before adding users. The loaded
 * users are saved and restored as a serializable list under USERINFO_LIST_KEY.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.entity.UserInfoList;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;

import java.io.Serializable;
import java.util.List;

public class FragmentThirdBlockUserFollowers extends AbstractThirdBlockFragment
		implements PullStateListener, UserInfoListener {

	private static final int FOLLOWERS_REFRESH_CODE = 200;
	private static final int FOLLOWERS_MORE_CODE = 201;
	/**
	 * Returned as the image request code; a reply with this code makes the adapter notify with a
	 * delay.
	 */
	private static final int REFRESH_DONE_CODE = 102;
	private static final String USERINFO_LIST_KEY = "userinfo_list";

	private PullToRefreshGridView pullList;
	private UserInfoAdapter adapter;
	private GridView gridView;
	/**
	 * Page of the last request, starting at 1. A refresh resets it, and each load-more increments
	 * it before sending.
	 */
	private int page = 1;
	/**
	 * True until the first onResume. A restore clears it, so saved users are shown without
	 * reloading.
	 */
	private boolean firstLoad = true;

	private UserInfo userInfo;

	public FragmentThirdBlockUserFollowers() {
	}

	public FragmentThirdBlockUserFollowers(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter is made in onCreate, before any view exists. The same instance is attached
		// to each grid that onActivityCreated finds.
		adapter = new UserInfoAdapter(weibo, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		if (arg != null) {
			userInfo = (UserInfo) arg.getSerializable(UserInfo.class
					.getSimpleName());
		}
		pullList = (PullToRefreshGridView) getView().findViewById(R.id.grid);
		gridView = pullList.getRefreshableView();
		gridView.setOnTouchListener(this);
		gridView.setAdapter(adapter);
		pullList.setOnRefreshListener(this);

		if (savedInstanceState != null) {
			// Restored users go into the adapter, and firstLoad is cleared so onResume does not
			// fetch again.
			adapter.addAll((List) savedInstanceState
					.getSerializable(USERINFO_LIST_KEY));
			firstLoad = false;
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_thirdblock_userinfo_grid,
				container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (adapter != null) {
			outState.putSerializable(USERINFO_LIST_KEY, (Serializable) adapter
					.getItemsCopy());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		if (firstLoad) {
			pullList.setRefreshing();
			onPullStart();
		}
		firstLoad = false;
		super.onResume();
	}

	@Override
	public void onPullStart() {
		// Without a user, no request is sent.
		if (userInfo != null) {
			page = 1;
			weibo.fetchMyFollowersList(false,
					FOLLOWERS_REFRESH_CODE, getListener(), userInfo.getId(), 1,
					21, 1, 0);
		}
	}

	@Override
	public void onPullEnd() {
		if (userInfo != null) {
			weibo.fetchMyFollowersList(false,
					FOLLOWERS_MORE_CODE, getListener(), userInfo.getId(),
					++page, 21, 1, 0);
		}
	}

	@Override
	public void onUserClick(UserInfo info) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userinfo", info);
		replaceThirdBlock(FragmentThirdBlockProfile.class, bundle,
				info.getId(), false);

	}

	@Override
	public int getImageRequestCode() {
		return REFRESH_DONE_CODE;
	}

	@Override
	public Callback getImageCallback() {
		return getListener();
	}

	@Override
	protected void onRequestResult(int type, Object args) {
		// The pull indicator is stopped for every reply code, image replies included.
		pullList.onRefreshComplete();

		boolean refresh = false;
		switch (type) {
		case FOLLOWERS_REFRESH_CODE:
			refresh = true;
			// falls through
		case FOLLOWERS_MORE_CODE:
			if (refresh) {
				adapter.clear();
			}
			if (args instanceof UserInfoList) {
				List<UserInfo> users = ((UserInfoList) args).getUsers();
				adapter.addAll(users);
				adapter.notifyDataSetChanged();
			}
			break;
		case REFRESH_DONE_CODE:
			adapter.notifyDelayed();
			break;
		}
	}

	@Override
	protected void handleError(int requestCode, Throwable error) {
		super.handleError(requestCode, error);
		// A failed load-more steps page back so the next pull repeats that page; a failure at page
		// 1 leaves it at 1.
		if (requestCode == FOLLOWERS_MORE_CODE && page > 1) {
			page--;
		}
		pullList.onRefreshComplete();
	}

}
