/*
 * Shows one user's statuses in a pull-to-refresh list inside the third block, fetched 20 at a time
 * with fetchMyTimeline. Pulling down sets page to 1 and sends a TYPE_REFRESH request. Pulling up
 * increments page and sends a TYPE_LOAD_MORE request. onRequestResult clears the adapter on a
 * refresh, then appends the returned StatusList or HotStatusList in both cases. The user comes
 * from the constructor or from the arguments. The adapter's items are saved in the instance state,
 * so a recreated fragment shows them again without fetching. Taps on a place, status or user
 * replace the third block with a map, detail or profile fragment.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.io.Serializable;
import java.util.List;

/** 在thirdblock中的用户微博。 */
public class FragmentThirdBlockUserStatus extends AbstractThirdBlockFragment implements PullStateListener, StatusItemCallback {
	// tag for handling statuses request result.
	private static final int TYPE_REFRESH = 110;
	/**
	 * getImageRequestCode returns this value, and onRequestResult handles it only with
	 * notifyDelayed, leaving the list contents alone.
	 */
	private static final int TYPE_LOAD_MORE = 111;
	private static final int TYPE_CLEAR = 112;
	
	// key constants
	private static final String KEY_STATUS_LIST = "status_list";
	
	private UserInfo user;
	/**
	 * One-based number of the last requested page. onPullStart resets it, onPullEnd pre-increments
	 * it, and handleError steps it back after a failed load-more.
	 */
	private int page = 1;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ListDataAdapter statusAdapter;
	/** 判断第一次更新时微薄列表为空时的逻辑分支 */
	private boolean firstLoad = true;
	
	public FragmentThirdBlockUserStatus() {
	}
	
	public FragmentThirdBlockUserStatus(UserInfo userinfo) {
		user = userinfo;
	}
	
	@Override
	public Callback getImageCallback() {
		return getListener();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Get arguments here.
		Bundle args = getArguments();
		// A user in the arguments overrides the constructor's user. With neither, user stays null
		// and both pull callbacks send nothing.
		if (args != null) {
			user = (UserInfo)args.getSerializable(UserInfo.class.getSimpleName());
		}
		
		refreshListView = (PullToRefreshListView)getView().findViewById(R.id.list);
		listView = refreshListView.getRefreshableView();
		listView.setOnTouchListener(this);
		
		refreshListView.setOnRefreshListener(this);
		statusAdapter = new StatusListAdapter(weibo, this);
		listView.setAdapter(statusAdapter);
		
		// restore the saved list
		if (savedInstanceState != null) {
			// Restored items are shown at once, and firstLoad is cleared so onResume does not
			// start a refresh over them.
			List<Status> statuses = (List<Status>)savedInstanceState.getSerializable(KEY_STATUS_LIST);
			statusAdapter.addAll(statuses);
			firstLoad = false;
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_thirdblock_timeline_status,container, false);
	}
	
	@Override
	protected void onRequestResult(int type, Object result) {
		// The refresh indicator is stopped for every result type, including TYPE_CLEAR.
		refreshListView.onRefreshComplete();
		boolean clearBefore = false;
		switch (type) {
			case TYPE_CLEAR:
				statusAdapter.notifyDelayed();
				break;
			case TYPE_REFRESH:
				clearBefore = true;
				// don't break here
			case TYPE_LOAD_MORE:
				// clearBefore is true only when control falls through from TYPE_REFRESH. A refresh
				// therefore replaces the list, while a load-more appends to it.
				if (clearBefore) {
					statusAdapter.clear();
				}
				List<Status> statuses = null;
				if (result instanceof StatusList) {
					statuses = ((StatusList) result).getStatusList();
				} else if (result instanceof HotStatusList) {
					statuses = ((HotStatusList) result).getStatusList();
				}
				statusAdapter.addAll(statuses);
				statusAdapter.notifyDataSetChanged();
				break;
		}
	}
	
	@Override
	protected void handleError(int type, Throwable e) {
		super.handleError(type, e);
		// Example: a pull-up raised page to 3 and the request failed, so page drops back to 2 and
		// the next pull-up asks for 3 again. The page never goes below 1.
		if (type == TYPE_LOAD_MORE && page > 1) {
			page--;
		}
		
		refreshListView.onRefreshComplete();
	}
	
	@Override
	public void onGeoClick(Geo geo) {
		Bundle args = new Bundle();
		args.putSerializable("geo", geo);
		replaceThirdBlock(FragmentThirdBlockMap.class, args, "", false);
	}

	@Override
	public void onRepostClick(Status status) {
		WeiboUtils.showImages(getActivity(), status);
	}

	@Override
	public void onStatusClick(Status status) {
		Bundle args = new Bundle();
		args.putSerializable("status", status);
		replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, args, status.getId(), false);
	}

	@Override
	public void onUserClick(UserInfo userinfo) {
		Bundle args = new Bundle();
		args.putSerializable("userinfo", userinfo);
		replaceThirdBlock(FragmentThirdBlockProfile.class, args, userinfo.getId(), false);
	}
	
	@Override
	public int getImageRequestCode() {
		return TYPE_CLEAR;
	}

	@Override
	public void onPullStart() {
		if (user != null) {
			page = 1;
			// The refresh passes 0 where onPullEnd passes the page number, while page itself is
			// set to 1. The first pull-up after a refresh therefore requests page 2.
			weibo.fetchMyTimeline(false, TYPE_REFRESH, getListener(), user.getId(), 0, 20, 0);
		}
	}

	@Override
	public void onPullEnd() {
		if (user != null) {
			weibo.fetchMyTimeline(false, TYPE_LOAD_MORE, getListener(), user.getId(), ++page, 20, 0);
		}
	}
	
	@Override
	public void onResume() {
		if (firstLoad) {
			// Only the first resume without restored items shows the header spinner and fetches.
			// Every later resume skips this because firstLoad is cleared below.
			refreshListView.setRefreshing();
			onPullStart();
		}
		firstLoad = false;
		
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (statusAdapter != null) {
			// A copy of the adapter's items is saved under KEY_STATUS_LIST, which
			// onActivityCreated reads back.
			outState.putSerializable(KEY_STATUS_LIST, (Serializable)statusAdapter.getItemsCopy());
		}
		
		super.onSaveInstanceState(outState);
	}
}
