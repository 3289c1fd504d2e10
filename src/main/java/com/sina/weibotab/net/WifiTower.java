/*
 * Plain bean describing one Wi-Fi access point: MAC address, SSID, a source label and signal
 * strength. CellLocator fills one for the connected access point with source main and one per scan
 * result with source nearby.
 */
package com.sina.weibotab.net;

/**
 * 
 * 
 * WIFI信号
 * 
 *
 */
public class WifiTower {
	
	/**
	 * MAC address of the access point.
	 */
	private String macAddress = "";

	/**
	 * Access point SSID.
	 */
	private String ssid = "";

	/**
	 * Wifi data source.
	 */
	private String source = "";

	/**
	 * dBm 信号强度.
	 */
	private int signal = 10;

	/**
	 * Access point MAC address.
	 * 
	 * @return the MAC address or the empty string.
	 */
	public String getMacAddress() {
		return macAddress;
	}
	/**
	 * Sets the Access point MAC address.
	 * 
	 * @param macAddress
	 *            the MAC address to set
	 */
	public void setMacAddress(String macAddress) {
		// Stored as given with no null check, so a null argument replaces the empty-string
		// default.
		this.macAddress = macAddress;
	}
	/**
	 * Access point SSID.
	 * 
	 * @return the SSID or the empty string.
	 */
	public String getSsid() {
		return ssid;
	}
	/**
	 * Sets the Access point SSID.
	 * 
	 * @param ssid
	 *            the SSID to set
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	/**
	 * Wifi data source.
	 * 
	 * @return the WiFi source.
	 */
	public String getSource() {
		return source;
	}
	/**
	 * Sets the Wifi source.
	 * 
	 * @param source
	 *            the WiFi datasource to set.
	 */
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Access point signal strength
	 * 
	 * @return the signal strength.
	 */
	public int getSignal() {
		// Starts at 10 until setSignal is called, so an unset tower reports 10.
		return signal;
	}
	/**
	 * Sets the Access point signal strength
	 * 
	 * @param signal
	 *            the signal strength.
	 */
	public void setSignal(int signal) {
		// CellLocator passes an asuToDbm-converted value for the connected network but the raw
		// ScanResult level for scanned ones.
		this.signal = signal;
	}
}
