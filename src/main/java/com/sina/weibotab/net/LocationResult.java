/*
 * Mutable latitude and longitude pair with a validity flag, starting at zero and false, which
 * callers fill in through setters.
 */
package com.sina.weibotab.net;

public class LocationResult {
	
	private double latitude = 0.0;
			
	private double longitude = 0.0;
	
	private boolean valid = false;
	
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return this.valid;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	/**
	 * Longitude和 Latitude的绝对值都大于1
	 * 
	 * @return
	 */
	public boolean bothOutOfRange() {
		// True only when both coordinates lie outside [-1, 1]; e.g. (39.9, 116.4) gives true,
		// while (0.5, 116.4) gives false, and exactly 1 counts as inside.
		return isOutOfRange(this.latitude) && isOutOfRange(this.longitude);
	}
	
	/**
	 * 判断经纬度的绝对值是否大于1
	 * @param v 经纬度
	 * @return
	 */
	private boolean isOutOfRange(double v){
		return ( v > 1 || v < -1) ? true : false;
	}
}
