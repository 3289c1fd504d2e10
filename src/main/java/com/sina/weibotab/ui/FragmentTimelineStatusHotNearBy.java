/*
 * Shows hot statuses near the device, 50 per page, with fetchHotStatusNearby and a radius argument
 * of 500. initViews starts locating. Each non-null fix stores latitude and longitude and calls
 * onTimelineDbUpdate, which requests page 1 only once both coordinates are set. Pulls reuse the
 * stored coordinates, with pull-down resetting pageIndex to 1 and pull-up pre-incrementing it.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.widget.ListView;

import com.sina.weibotab.component.GeoPoint;
import com.sina.weibotab.component.LocationCallback;
import com.sina.weibotab.component.LocationPresenter;

public class FragmentTimelineStatusHotNearBy extends AbstractStatusTimelineFragment implements LocationCallback {
	private LocationPresenter locationHelper;
	
	@Override
    public void onPullStart() {
    	// The assignment inside the argument list resets pageIndex and passes 1 in the same step.
    	weibo.fetchHotStatusNearby(MSG_REFRESH_TOP, getListener(), latitude,
    			longitude, 500, pageIndex = 1, 50, 0L, 0L, 0);
    }

    @Override
    public void onPullEnd() {
    	weibo.fetchHotStatusNearby(MSG_LOAD_MORE, getListener(), latitude,
    			longitude, 500, ++pageIndex, 50, 0L, 0L, 0);
    }
    
    @Override
	protected void onTimelineDbUpdate() {
    	if (latitude != null && longitude != null) {
    		weibo.fetchHotStatusNearby(MSG_REFRESH_TOP, getListener(), latitude,
    				longitude, 500, pageIndex = 1, 50, 0L, 0L, 0);
    	}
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
    
	/** 根据Location获得最新微博 */
    @Override
    protected void initViews() {
        locationHelper = new LocationPresenter(getActivity(), this);
        locationHelper.startLocating();
    }

	@Override
	public void onLocationFailed() {}

	@Override
	public void onLocationUpdated(GeoPoint location, boolean isAddressOnly) {
		// Null locations are ignored. A valid one replaces the coordinates and reloads page 1.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			
			onTimelineDbUpdate();
		}
	}
}
