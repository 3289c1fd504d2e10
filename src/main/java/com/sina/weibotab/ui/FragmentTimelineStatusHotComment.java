/*
 * A status timeline fed by getHotStatusNearby requests at the device's coordinates. getLocations
 * starts a LocationManager; a successful fix stores latitude and longitude and loads the first
 * page, while a failure only shows a toast. The list's focus highlight is cleared when the list is
 * set up.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;

import com.sina.weibotab.R;
import com.sina.weibotab.component.LocationManager;

public class FragmentTimelineStatusHotComment extends AbstractStatusTimelineFragment implements LocationManager.ILocationInterface {
	private LocationManager mLocationManager;
		
	@Override
	public void onPullDownToRefresh() {
		// Refresh resets curPage to 1 and uses request id 100, while load-more uses id 101.
		weibo.getHotStatusNearby(100, this.getCallback(), latitude, longitude,
				500, curPage = 1, 50, 0, 0, 0);
	}
	
	@Override
	public void onPullUpToLoadMore() {
		// Pre-increment: after page 1 this requests page 2.
		weibo.getHotStatusNearby(101, this.getCallback(), latitude, longitude, 
				500, ++curPage, 50, 0, 0, 0);
	}

	@Override
	protected void onInitToRefreshFromDB() {		
		// Skipped until a location fix has set both coordinates.
		if (latitude != null && longitude != null) {
			weibo.getHotStatusNearby(100, this.getCallback(), latitude, longitude,
					500, curPage = 1, 50, 0, 0, 0);
		}
	}

	@Override
	protected void registerCustomerAction(IntentFilter myIntentFilter) {
		super.registerCustomerAction(myIntentFilter);
		myIntentFilter.addAction("update_timeline");
	}

	@Override
	protected void onInitListView(boolean hasDB) {
		mListAdapter.setFocusPosition(-1);
		mListAdapter.notifyDataSetChanged();
	}

	//地址
	@Override
	protected void getLocations() {
		mLocationManager = new LocationManager(getActivity(), this);
		mLocationManager.startLocation();
	}
	
	@Override
	public void onGetLocationError() {
		weibo.showToastRes(R.string.plaza_no_location);
	}

	@Override
	public void onGetLocationSuccess(LocationManager.Location location, boolean isLastLocation) {
		// A null location is ignored and leaves the earlier coordinates.
		if (location != null) {
			latitude = location.getLat();
			longitude = location.getLon();
			onInitToRefreshFromDB();
		}
	}
}
