/*
 * Shows the account's favorites in a pull-to-refresh list. This fragment keeps its own adapter and
 * request types instead of using the status timeline base. Every reload, whether from account
 * events, database or favorites updates, network updates or pull-down, calls fetchMyFavTimeline
 * with TYPE_REFRESH and 0 in the page argument, 20 per page. The first flag is true for database
 * and account reloads and false otherwise. onRequestResult records a last-read id, scrolls to the
 * top and clears on a refresh, then appends the FavoritesList contents. The list, selected
 * position and checked state are saved and restored. A fresh start fetches at once.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.FavoritesList;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;

import java.io.Serializable;
import java.util.List;

public class FragmentTimelineStatusMyFav extends AbstractBaseFragment implements PullStateListener {
	private static final String KEY_FAV_POSITION = "key_fav_position";
	private static final String KEY_FAV_REPOST = "key_fav_repost";

	protected static final int TYPE_REFRESH = 100;
	protected static final int TYPE_LOAD_MORE = 101;
	protected static final int TYPE_CLEAR = 102;
	
	// key constants
	private static final String KEY_FAV_LIST = "key_fav_list";
	
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Pull-down resets this to 1 while requesting with 0, so the first pull-up asks for page 2.
	 * handleError steps it back after a failed load-more.
	 */
	protected int pageIndex = 1;
	protected StatusAdapter favAdapter;

    @Override
    protected void onAccountAdd() {
    	weibo.fetchMyFavTimeline(true, TYPE_REFRESH, getListener(), 0, 20, 240);
    }
    
    @Override
    protected void onAccountChange() {
    	weibo.fetchMyFavTimeline(true, TYPE_REFRESH, getListener(), 0, 20, 240);
    }
    
    @Override
    protected void onAccountDelete() {
    	weibo.fetchMyFavTimeline(true, TYPE_REFRESH, getListener(), 0, 20, 240);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	refreshListView = (PullToRefreshListView)getView().findViewById(R.id.list);
        listView = refreshListView.getRefreshableView();
        favAdapter = new StatusAdapter(this, weibo);
        listView.setAdapter(favAdapter);
        listView.setOnScrollListener(this);
        refreshListView.setOnRefreshListener(this);
        
        // restore the saved list and selection state
        if (savedInstanceState != null) {
        	// Items, selected position and checked state are all restored from their keys, so no
        	// fetch is sent.
        	List<Favorite> favs = (List<Favorite>)savedInstanceState.getSerializable(KEY_FAV_LIST);
        	favAdapter.addAll(favs);
        	favAdapter.setPosition(savedInstanceState.getInt(KEY_FAV_POSITION));
        	favAdapter.setChecked(savedInstanceState.getBoolean(KEY_FAV_REPOST));
    	} else {
    		// With no saved state, the fetch is sent and the header spinner is shown until a
    		// result or error arrives.
    		onTimelineDbUpdate();
    		refreshListView.setRefreshing();
    	}
        
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline_status, container, false);
    }
    
    @Override
    public void handleError(int type, Throwable e) {
    	super.handleError(type, e);
    	// Example: a pull-up raised pageIndex to 4 and failed, so it returns to 3 and the next
    	// pull-up retries 4.
    	if (type == TYPE_LOAD_MORE && pageIndex > 1) {
    		pageIndex--;
    	}
    	// An empty result leaves the refresh indicator running. Every other error stops it.
    	if (!(e instanceof EmptyResultException)) {
    		refreshListView.onRefreshComplete();
    	}
    }
    
	@Override
    protected void onTimelineUpdate(boolean result) {
		favAdapter.setPosition(ListView.INVALID_POSITION);
		// The selected position is always cleared, but the list is redrawn only when result is
		// true.
		if (result) {
			favAdapter.notifyDataSetChanged();
		}
    }
    
    @Override
    public void onTimelineDbUpdate() {
    	weibo.fetchMyFavTimeline(true, TYPE_REFRESH, getListener(), 0, 20, 240);
    }

	@Override
	public void onFavsDbUpdate() {
		// Changes to stored favorites reload the first page exactly as a timeline database update
		// does.
		onTimelineDbUpdate();
	}

	@Override
	protected void onTimelineNetUpdate() {
		refreshListView.setHeaderRefreshing(true);
		weibo.fetchMyFavTimeline(false, TYPE_REFRESH, getListener(), 0, 20, 240);
	}

	@Override
	public void onPullStart() {
		pageIndex = 1;
		weibo.fetchMyFavTimeline(false, TYPE_REFRESH, getListener(), 0, 20, 240);
	}

	@Override
	public void onPullEnd() {
		weibo.fetchMyFavTimeline(false, TYPE_LOAD_MORE, getListener(), ++pageIndex, 20, 240);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(KEY_FAV_LIST, (Serializable)favAdapter.getItemsCopy());
		outState.putInt(KEY_FAV_POSITION, favAdapter.getPosition());
		outState.putBoolean(KEY_FAV_REPOST, favAdapter.isChecked());
		
		super.onSaveInstanceState(outState);
	}
    
	@Override
	public void onRequestResult(int type, Object result) {
		refreshListView.onRefreshComplete();
		boolean clearBefore = false;
		switch (type) {
			case TYPE_CLEAR:
				favAdapter.notifyDelayed();
				break;
			case TYPE_REFRESH:
				// This runs before the adapter is cleared, so the last-read id comes from the
				// first item of the previous list.
				updateLastReadId();
				clearBefore = true;
				// After scrolling to the top, TYPE_REFRESH falls through into the append branch
				// with clearBefore set.
				listView.setSelection(0);
			case TYPE_LOAD_MORE:
				if (clearBefore) {
					favAdapter.clear();
				}
				List<Favorite> favs = null;
				// Only FavoritesList results are read. Any other type leaves favs null.
				if (result instanceof FavoritesList) {
					favs = ((FavoritesList) result).getFavList();
				}
				favAdapter.addAll(favs);
				favAdapter.notifyDataSetChanged();
				break;
		}
	}

	private void updateLastReadId() {
		// More than one item is required. With 0 or 1 item the last-read id becomes an empty
		// string. With 5 items it is the id of the status inside item 0.
		if (favAdapter.getCount() > 1) {
			favAdapter.setLastReadId(((Favorite)favAdapter.getItem(0)).getStatus().getId());
		} else {
			favAdapter.setLastReadId("");
		}
	}

	@Override
	protected void registerActions(IntentFilter intentFilter) {
		super.registerActions(intentFilter);
		
		intentFilter.addAction(ACTION_UPDATE_TIMELINE);
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE_NET);
    	intentFilter.addAction(ACTION_UPDATE_TIMELINE_DB);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		super.onScrollStateChanged(view, state);
		// The adapter's loading-images flag is true while the list moves. When scrolling goes
		// idle, the flag is set false and a delayed notify follows.
		if (state == OnScrollListener.SCROLL_STATE_IDLE) {
			favAdapter.setLoadingImages(false);
			favAdapter.notifyDelayed();
		} else {
			favAdapter.setLoadingImages(true);
		}
	}
}
