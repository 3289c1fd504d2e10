package com.sina.weibotab.net;

import android.location.Location;

import java.util.ArrayList;

public class ReportInfo
{

	private Location															location	= null;

	private ArrayList															wifiList;

	private ArrayList															gsmCells;

	private ArrayList															cdmaCells;

	private String																platform;

	private String																imei;

	private String																subscriberId;

	private String																mnc;

	private String																mcc;

	private String																radioType;

	private int																	networkTypeCode;

	private int																	cellType;

	public ReportInfo()
	{
		wifiList = new ArrayList();
		gsmCells = new ArrayList();
		cdmaCells = new ArrayList();
		cellType = 9;
		platform = "";
		imei = "";
		subscriberId = "";
		mnc = "";
		mcc = "";
		radioType = "";
	}

	/**
	 * @param platform
	 *            the platform to set
	 */
	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	/**
	 * @return the platform
	 */
	public String getPlatform()
	{
		return platform;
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
	 * @param imei
	 *            the imei to set
	 */
	public void setImei(String imei)
	{
		this.imei = imei;
	}

	/**
	 * @return the imei
	 */
	public String getImei()
	{
		return imei;
	}

	/**
	 * @param mnc
	 *            the mnc to set
	 */
	public void setMnc(String mnc)
	{
		this.mnc = mnc;
	}

	/**
	 * @return the mnc
	 */
	public String getMnc()
	{
		return mnc;
	}

	/**
	 * @param mcc
	 *            the mcc to set
	 */
	public void setMcc(String mcc)
	{
		this.mcc = mcc;
	}

	/**
	 * @return the mcc
	 */
	public String getMcc()
	{
		return mcc;
	}

	/**
	 * @param networkTypeCode
	 *            the networkTypeCode to set
	 */
	public void setNetworkTypeCode(int networkTypeCode)
	{
		this.networkTypeCode = networkTypeCode;
	}

	/**
	 * @return the networkTypeCode
	 */
	public int getNetworkTypeCode()
	{
		return networkTypeCode;
	}

	/**
	 * @param radioType
	 *            the radioType to set
	 */
	public void setRadioType(String radioType)
	{
		this.radioType = radioType;
	}

	/**
	 * @return the radioType
	 */
	public String getRadioType()
	{
		return radioType;
	}

	/**
	 * @param cellType
	 *            the cellType to set
	 */
	public void setCellType(int cellType)
	{
		this.cellType = cellType;
	}

	/**
	 * @return the cellType
	 */
	public int getCellType()
	{
		return cellType;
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
	 * @param gsmCells
	 *            the entries to add to the gsmCells
	 */
	@SuppressWarnings("unchecked")
	public void addGsmCells(ArrayList gsmCells)
	{
		this.gsmCells.addAll(gsmCells);
	}

	/**
	 * @return the gsmCells
	 */
	public ArrayList getGsmCells()
	{
		return gsmCells;
	}

	/**
	 * @param cdmaCells
	 *            the entries to add to the cdmaCells
	 */
	@SuppressWarnings("unchecked")
	public void addCdmaCells(ArrayList cdmaCells)
	{
		this.cdmaCells.addAll(cdmaCells);
	}

	/**
	 * @return the cdmaCells
	 */
	public ArrayList getCdmaCells()
	{
		return cdmaCells;
	}
}
