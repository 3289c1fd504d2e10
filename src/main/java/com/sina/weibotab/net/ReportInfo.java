package com.sina.weibotab.net;

import android.location.Location;

import java.util.ArrayList;

public class ReportInfo
{

	private Location															location	= null;

	private ArrayList															wifiList;

	private ArrayList															cellList;

	private ArrayList															sensorList;

	private String																deviceId;

	private String																deviceModel;

	private String																subscriberId;

	private String																osVersion;

	private String																appVersion;

	private String																channel;

	private int																	priority;

	private int																	interval;

	public ReportInfo()
	{
		wifiList = new ArrayList();
		cellList = new ArrayList();
		sensorList = new ArrayList();
		interval = 9;
		deviceId = "";
		deviceModel = "";
		subscriberId = "";
		osVersion = "";
		appVersion = "";
		channel = "";
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId()
	{
		return deviceId;
	}

	/**
	 * @param subscriberId
	 *            the subscriberId to set
	 */
	public void setSubscriberId(String subscriberId)
	{
		this.subscriberId = subscriberId;
	}

	/**
	 * @return the subscriberId
	 */
	public String getSubscriberId()
	{
		return subscriberId;
	}

	/**
	 * @param deviceModel
	 *            the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel)
	{
		this.deviceModel = deviceModel;
	}

	/**
	 * @return the deviceModel
	 */
	public String getDeviceModel()
	{
		return deviceModel;
	}

	/**
	 * @param osVersion
	 *            the osVersion to set
	 */
	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}

	/**
	 * @return the osVersion
	 */
	public String getOsVersion()
	{
		return osVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion()
	{
		return appVersion;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	/**
	 * @return the priority
	 */
	public int getPriority()
	{
		return priority;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	/**
	 * @return the channel
	 */
	public String getChannel()
	{
		return channel;
	}

	/**
	 * @param interval
	 *            the interval to set
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	/**
	 * @return the interval
	 */
	public int getInterval()
	{
		return interval;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(Location location)
	{
		this.location = location;
	}

	/**
	 * @return the location
	 */
	public Location getLocation()
	{
		return location;
	}

	/**
	 * @param wifiList
	 *            the entries to add to the wifiList
	 */
	@SuppressWarnings("unchecked")
	public void addWifiList(ArrayList wifiList)
	{
		this.wifiList.addAll(wifiList);
	}

	/**
	 * @return the wifiList
	 */
	public ArrayList getWifiList()
	{
		return wifiList;
	}

	/**
	 * @param cellList
	 *            the entries to add to the cellList
	 */
	@SuppressWarnings("unchecked")
	public void addCellList(ArrayList cellList)
	{
		this.cellList.addAll(cellList);
	}

	/**
	 * @return the cellList
	 */
	public ArrayList getCellList()
	{
		return cellList;
	}

	/**
	 * @param sensorList
	 *            the entries to add to the sensorList
	 */
	@SuppressWarnings("unchecked")
	public void addSensorList(ArrayList sensorList)
	{
		this.sensorList.addAll(sensorList);
	}

	/**
	 * @return the sensorList
	 */
	public ArrayList getSensorList()
	{
		return sensorList;
	}
}
