/*
 * Per-application traffic record keyed by a uid and name, holding two TrafficCounts objects
 * created in the constructor; the four add methods pick one of the two by their boolean argument
 * and add into either its wifi-side or its mobile-side fields, and getTotalTraffic sums both
 * objects.
 */
package com.sina.weibotab.net;

import java.io.Serializable;

/**
 * 应用流量信息
 * 
 */
public class AppTraffic implements Serializable{

	private static final long serialVersionUID = -2674653330094049925L;
	
	private int uid;
	
	private String name;
	
	/**
	 * 应用移动网络流量
	 */
	private TrafficCounts mobileTraffic;
	
	/**
	 * 应用无线网络流量
	 */
	private TrafficCounts wifiTraffic;
	
	/**
	 * 
	 * @param uid
	 * @param name
	 */
	public AppTraffic(int uid, String name) {
		this.uid = uid;
		this.name = name;
		// Both counters start non-null here, which getTotalTraffic depends on; a null passed to a
		// setter later makes getTotalTraffic throw NullPointerException.
		this.mobileTraffic = new TrafficCounts();
		this.wifiTraffic = new TrafficCounts();
	}

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public TrafficCounts getMobileTraffic() {
		return mobileTraffic;
	}

	public void setMobileTraffic(TrafficCounts mobileTraffic) {
		this.mobileTraffic = mobileTraffic;
	}

	public TrafficCounts getWifiTraffic() {
		return wifiTraffic;
	}

	public void setWifiTraffic(TrafficCounts wifiTraffic) {
		this.wifiTraffic = wifiTraffic;
	}

	public long getTotalTraffic() {
		return this.wifiTraffic.getTotal() + this.mobileTraffic.getTotal();
	}

	
	public void addRx(boolean isWifi, long bytes){
		// The flag only selects which TrafficCounts object is updated; here and in addTx the bytes
		// go to that object's wifi-side fields, while the Metered variants below use its
		// mobile-side fields.
		if(isWifi){
			this.wifiTraffic.addWifiRx(bytes);
		} else {
			this.mobileTraffic.addWifiRx(bytes);
		}
	}
	
	public void addTx(boolean isWifi, long bytes){
		if(isWifi){
			this.wifiTraffic.addWifiTx(bytes);
		} else {
			this.mobileTraffic.addWifiTx(bytes);
		}
	}
	
	public void addRxMetered(boolean isWifi, long bytes){
	
		if(isWifi){
			this.wifiTraffic.addMobileRx(bytes);
		} else {
			this.mobileTraffic.addMobileRx(bytes);
		}
		
	}
	
	public void addTxMetered(boolean isWifi, long bytes){
	
		if(isWifi){
			this.wifiTraffic.addMobileTx(bytes);
		} else {
			this.mobileTraffic.addMobileTx(bytes);
		}
		
	}
	
}
