/*
 * Wraps a shared device-location service for an edit screen. startLocation marks a fetch as
 * running and passes this object as the callback. onResult or onError clear that mark and forward
 * the outcome to the listener given at construction. The last coordinates are kept in a
 * serializable Location, which saveState and restoreState carry through a Bundle. isLocatedSuccess
 * combines the running mark with the stored coordinates to report loading, success or none.
 * destoryState detaches the listener and cancels the pending request with the shared service.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.edit.AbstractBaseEditActivity;
import com.sina.weibotab.location.WeiboLocation;

import java.io.Serializable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LocationManager implements Callback, AbstractBaseEditActivity.IStateRestore {
	public interface ILocationInterface {
		void onGetLocationSuccess(Location location, boolean success);
		void onGetLocationError();
	}
    
	public static final int ID_GET_LOCATION_INFO = 100;
	private static final String KEY_PARCEL_LOCATION_DATA = "key_parcel_location_data";
	private WeiboLocation mWeiboLocation;
	private Location mLocation;
	private ILocationInterface iILocationInterface;
    /**
     * Obtained through getInstance with a new Handler, so the constructor has to run on a thread
     * that has a Looper.
     */
    private com.sina.weibotab.location.LocationManager extraLocationManager;
    private boolean isValidate;
    /**
     * True from startLocation until a result or error tagged ID_GET_LOCATION_INFO arrives; dispose
     * and destoryState also clear it.
     */
    private boolean startFetching;
    private Weibo weibo;

    public LocationManager(Context context, ILocationInterface iILocationInterface){
		weibo = (Weibo)context.getApplicationContext();
    	extraLocationManager = com.sina.weibotab.location.LocationManager.getInstance(weibo, new Handler());
    	mLocation = new Location();
    	this.iILocationInterface = iILocationInterface;
    	isValidate = true;
    }
    
    public void startLocation() {
        startFetching = true;
		extraLocationManager.startLocation(this);
    }
    
    public void onResult(int id, Object result) {
		// Only results tagged ID_GET_LOCATION_INFO are handled, and their payload must be a
		// WeiboLocation. A fresh Location replaces one that dispose or destoryState set to null,
		// so the listener receives a non-null object.
		if(ID_GET_LOCATION_INFO == id){
			startFetching = false;
			mWeiboLocation = (WeiboLocation)result;
			if(mLocation == null){
				mLocation = new Location();
			}
			mLocation.setLat(mWeiboLocation.getLatitude());
			mLocation.setLon(mWeiboLocation.getLongtitude());
			iILocationInterface.onGetLocationSuccess(mLocation, true);
		}
	}

	public void onError(int id, Throwable throwable) {
		if(ID_GET_LOCATION_INFO == id){
			startFetching = false;
			iILocationInterface.onGetLocationError();
			// The failure toast is shown in addition to notifying the listener.
			weibo.showToastRes(R.string.main_gps_fail);
		}
	}
	
	public boolean isEnabled() {
		return isValidate;
	}

	public Location getLocation() {
		return mLocation;
	}
	
	public boolean isVaild(){
		// Exactly (0, 0) counts as no fix, since a new Location starts at 0.0 for both values; any
		// non-zero coordinate counts as valid.
		return mLocation != null && (mLocation.getLat() != 0 || mLocation.getLon() != 0);
	}
	
	public void dispose(){
    	mLocation = null;
        startFetching = false;
	}

	public void saveState(Bundle outState) {
		outState.putSerializable(KEY_PARCEL_LOCATION_DATA, mLocation);
	}
	
	public void restoreState(Bundle savedState) {
		mLocation = (Location)savedState.getSerializable(KEY_PARCEL_LOCATION_DATA);
	}
	
	public void destoryState() {
		mLocation = null;
		weibo = null;
		iILocationInterface = null;
		startFetching = false;
		extraLocationManager.cancelLocation(this);
	}
	
	public enum LocationState {
		success, loading, none
	}
	
	public LocationState isLocatedSuccess(){
		// Loading requires both a running fetch and an existing Location. For example, after
		// dispose mLocation is null, so the result stays none even if startLocation is called
		// again. Success needs a finished fetch and a non-zero coordinate.
		if(mLocation != null && startFetching){
			return LocationState.loading;
		}else if(mLocation != null && !startFetching && isVaild()){
			return LocationState.success;
		}else{
			return LocationState.none;
		}
	}

	/**
	 * 设置location
	 * @param location
	 */
	public void setLocation(Location location) {
		this.mLocation = location;
	}
	
	public static class Location implements Serializable{
		
		private static final long serialVersionUID = -6655621278013719930L;
		private double lat;
		private double lon;
		
	    public Location(){
	    	lat = 0.0;
	    	lon = 0.0;
	    }

	    @Override
	    public boolean equals(Object object) {
	        boolean result = false;
	        if (this == object) {
	            result = true;
	        } else if (object == null) {
	            result = false;
	        } else if (getClass() == object.getClass()) {
	            Location location = (Location)object;
	            // Two locations are equal when both latitude and longitude differ by less than
	            // 0.001; e.g. (39.9000, 116.4000) equals (39.9005, 116.4009).
	            if(Math.abs(location.getLat() - getLat()) < 0.001 && Math.abs(location.getLon() - getLon()) < 0.001){
	            	result = true;
	            }else {
	                result = false;
	            }
	        }
	        
	        return result;
	    }

	    @Override
	    public int hashCode() {
			HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
			hashCodeBuilder.append(getLat()).append(getLon());
			return hashCodeBuilder.toHashCode();
	    }

	    @Override
	    public String toString() {
	    	StringBuilder stringBuilder = new StringBuilder();
	    	stringBuilder.append("Lon:").append(getLon()).append("Lat:").append(getLat());
	    	return stringBuilder.toString();
	    }
		
		public void setLat(double lat) {
			this.lat = lat;
		}
		public void setLon(double lon) {
			this.lon = lon;
		}
		public double getLat() {
			return lat;
		}
		public double getLon() {
			return lon;
		}
	}
}
