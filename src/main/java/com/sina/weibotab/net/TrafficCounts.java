/*
 * Serializable holder of four byte counters, upload and download over wifi and over mobile, which
 * callers either overwrite through setters or accumulate through the add methods; getTotal sums
 * all four.
 */
package com.sina.weibotab.net;

import java.io.Serializable;

/**
 * 流量持有者
 * 
 */
public class TrafficCounts implements Serializable {

	private static final long SERIAL_VERSION_UID = 1033235514066319756L;
	private static final long serialVersionUID = -9076127923052682838L;
	private long wifiTx;
	private long wifiRx;
	private long mobileTx;
	private long mobileRx;

	/**
	 * 无线上行流量
	 * 
	 * @return
	 */
	public long getWifiTx() {
		return this.wifiTx;
	}

	/**
	 * 设置无线上行流量
	 * 
	 * @param wifiTx
	 */
	public void setWifiTx(long wifiTx) {
		this.wifiTx = wifiTx;
	}

	/**
	 * 无线下行流量
	 * 
	 * @return
	 */
	public long getWifiRx() {
		return this.wifiRx;
	}

	/**
	 * 设置无线下行流量
	 * 
	 * @param wifiRx
	 */
	public void setWifiRx(long wifiRx) {
		this.wifiRx = wifiRx;
	}

	/**
	 * 移动网络上行流量
	 * 
	 * @return
	 */
	public long getMobileTx() {
		return this.mobileTx;
	}

	/**
	 * 设置移动网络上行流量
	 * 
	 * @param mobileTx
	 */
	public void setMobileTx(long mobileTx) {
		this.mobileTx = mobileTx;
	}

	/**
	 * 移动网络下行流量
	 * 
	 * @return
	 */
	public long getMobileRx() {
		return this.mobileRx;
	}

	/**
	 * 总流量
	 * 
	 * @return
	 */
	public long getTotal() {
		// Plain long sum of the four counters; for example 100, 200, 300 and 400 give 1000, and a
		// sum past Long.MAX_VALUE wraps as Java long arithmetic does.
		return this.wifiTx + this.wifiRx + this.mobileTx + this.mobileRx;
	}

	/**
	 * 移动网络下行流量
	 * 
	 * @param mobileRx
	 */
	public void setMobileRx(long mobileRx) {
		this.mobileRx = mobileRx;
	}

	/**
	 * 叠加无线网络下行
	 * 
	 * @param wifiRx
	 */
	public void addWifiRx(long wifiRx) {
		// Adds to the current value instead of replacing it, so repeated calls accumulate, and a
		// negative argument lowers the counter.
		this.wifiRx += wifiRx;
	}

	/**
	 * 叠加无线网络上行
	 * 
	 * @param wifiTx
	 */
	public void addWifiTx(long wifiTx) {
		this.wifiTx += wifiTx;
	}

	/**
	 * 叠加移动网络下行
	 * 
	 * @param mobileRx
	 */
	public void addMobileRx(long mobileRx) {
		this.mobileRx += mobileRx;
	}

	/**
	 * 叠加移动网络上行
	 * 
	 * @param mobileTx
	 */
	public void addMobileTx(long mobileTx) {
		this.mobileTx += mobileTx;
	}

	@Override
	public String toString() {
		// The output is labelled TrafficHolder with m-prefixed field names and shows the four
		// current counters.
		return "TrafficHolder [mWifiTx=" + wifiTx + ", mWifiRx=" + wifiRx + ", mMobileTx=" + mobileTx
				+ ", mMobileRx=" + mobileRx + "]";
	}
}
