/*
 * Singleton that gathers Wi-Fi access points and serving and neighbouring cell towers, turns them
 * into a location lookup and reports the result. A first start() spawns CELL_THREAD, whose handler
 * runs initLocating; a later start() after a result only resolves again. resolveLocation checks
 * ResultCache under a key built from the serving tower, otherwise sends a ReportInfo through
 * LocationRequestThread; results return as message 4 and reach NetworkManager via postLocation.
 * state moves from 3 to 1 to 2, and stop() brings it back to 3.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 基站定位
 * 
 *
 */
public class CellLocator {

	public static CellLocator instance;
	
	/**
	 * 状态：1 定位中，2 已获取结果，3 已停止
	 */
	private int state = 3;
	
	/**
	 * 信号强度
	 */
	private int signalStrength;
	
	/**
	 * 基站类型：1 GSM，2 CDMA，9 未知
	 */
	private int cellType;
	
	/**
	 * Package-visible so the thread, handler, request thread and listener classes can reach these
	 * members directly.
	 */
	Context context;
	
	TelephonyManager telephonyManager;
	
	private WifiManager wifiManager;
	
	Looper looper;
	
	private PhoneStateListener phoneListener;
	
	/**
	 * 消息分发队列
	 */
	Handler handler;
	
	/**
	 * WIFI信号列表
	 */
	private ArrayList wifiSignals = new ArrayList();

	/**
	 * GSM基站列表
	 */
	private ArrayList gsmCells = new ArrayList();

	/**
	 * CDMA基站列表
	 */
	private ArrayList cdmaCells = new ArrayList();

	private Handler resultHandler;
	
	/**
	 * 
	 * @param context
	 * @param uiHandler
	 */
	private CellLocator(Context context, Handler uiHandler){
		this.context = context;
		this.resultHandler = uiHandler;
		this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 
	 * @param context
	 * @param handler
	 * @return
	 */
	public synchronized static CellLocator getInstance(Context context, Handler handler){
		// Only the first call's context and handler are kept; later calls return the existing
		// instance and ignore their arguments.
		if(instance == null){
			instance = new CellLocator(context, handler);
		}
		return instance;
	}
	
	/**
	 * 是否就绪
	 * @return
	 */
	public boolean isReady(){
		return state == 1 ? true : false;
	}
	
	/**
	 * 定位
	 */
	public void start(){
		// A call during a running lookup is ignored, so no second thread is spawned.
		if(state == 1) {
			return ;
		} 
		
		// State 3 needs a fresh looper thread; in state 2 the thread and collected tower lists
		// still exist, so only the lookup is repeated.
		if(state == 3){
			// 未定位
			startCellThread();
		} else if(state == 2){
			// 已定位
			startCachedLookup();
		}
	}
	
	/**
	 * 停止
	 */
	public void stop(){
		// Nothing to stop when already stopped or before the thread has created its handler;
		// otherwise release runs on the locator thread as message 3.
		if(state == 3 || handler == null) return;
		handler.sendEmptyMessage(3);
	}
	
	private void startCachedLookup(){
		state = 1;
		resolveLocation();
	}
	/**
	 * 启动基站子线程
	 */
	private void startCellThread(){
		// state is set before the thread starts, so a second start() in between returns early.
		state = 1;
		CellLocatorThread cellThread = new CellLocatorThread(this);
		new Thread(cellThread, "CELL_THREAD").start();
	}
	
	final void initLocating(){
		// Towers must be collected before resolveLocation builds the cache key and request from
		// them.
		refreshLocation();
		resolveLocation();
	}
	
	final void releaseResources(){
		// Quitting the looper ends CELL_THREAD's Looper.loop(), and clearing handler makes
		// notifyLocation drop any late result from LocationRequestThread.
		state = 3;
		if(looper != null){
			looper.quit();
			looper = null;
		}
		handler = null;
		// The listener is unregistered before being nulled; cellType 9 and signalStrength 10 are
		// the reset values, and the lists are emptied for the next fresh start.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		cellType = 9;
		signalStrength = 10;
		phoneListener = null;
		cdmaCells.clear();
		gsmCells.clear();
		wifiSignals.clear();
	}
	
	/**
	 * 先查缓存，未命中时向服务器请求
	 */
	private void resolveLocation(){
		// With no serving tower the key comes back empty and is still used for both the lookup and
		// the later store.
		String cacheKey = buildCellKey();
		ResultCache cache = ResultCache.getInstance();
		LocationResult result = cache.get(cacheKey);
		if(result != null){
			notifyLocation(result);
		} else {
			requestFromServer(cacheKey);
		}
	}
	
	void notifyLocation(LocationResult result){
		// handler is null after stop, so a late result is discarded; otherwise it reaches the
		// locator thread as message 4.
		Handler h = handler;
		if(h != null){
			Message msg = h.obtainMessage();
			// 返回定位结果
			msg.what = 4;
			msg.obj = result;
			msg.sendToTarget();
		}
	}
	/**
	 * 
	 * @param cacheKey
	 */
	private void requestFromServer(String cacheKey){
		
		// 获取发送的报告信息
		ReportInfo reportInfo = buildRequest(); 
				
		// 请求基站信息
		LocationRequestThread requestThread = new LocationRequestThread(this, reportInfo, cacheKey);
		// The lookup runs off the locator thread and its result comes back through notifyLocation.
		requestThread.start();
	}
	
    /**
     * 构造定位请求数据
     * 
     * @return 请求数据
     */
    public ReportInfo buildRequest() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setPlatform("android");
        reportInfo.setImei(telephonyManager.getDeviceId());
        reportInfo.setSubscriberId(telephonyManager.getSubscriberId());

        // The first element of getMccMnc goes to setMcc and the second to setMnc.
        String[] mccMnc = NetworkUtils2.getMccMnc(this.telephonyManager);
        reportInfo.setMcc(mccMnc[0]);
        reportInfo.setMnc(mccMnc[1]);

        reportInfo.setCellType(cellType);
        reportInfo.setNetworkTypeCode(NetworkUtils2.getNetworkTypeCode(this.context));
        reportInfo.setRadioType(NetworkUtils2.getNetworkTypeName(this.telephonyManager));

        // The tower lists go in as collected so far; any may be empty, for example gsmCells on a
        // CDMA network.
        reportInfo.addGsmCells(gsmCells);
        reportInfo.addCdmaCells(cdmaCells);
        reportInfo.addWifiList(wifiSignals);

        return reportInfo;
    }

	
	private String buildCellKey(){
		
		// Only the first entry of the active list, the serving tower, forms the key, so neighbours
		// and Wi-Fi never affect cache hits.
		String cacheKey = "";
		
		RequestConfig gsmCell = null;
		PageConfig cdmaCell = null;
		StringBuffer cacheKeyBuffer = new StringBuffer();

		// E.g. a GSM cell with mcc 460, mnc 00, lac 4100 and cid 12345 gives 460#00#4100#12345;
		// CDMA joins mcc, mnc, system, network and base station ids, and any other cellType gives
		// an empty key.
		switch (this.cellType) {
		case 1: // GSM
			if(gsmCells.size() > 0){
				gsmCell = (RequestConfig)gsmCells.get(0);
				cacheKeyBuffer = new StringBuffer();
				cacheKeyBuffer.append(gsmCell.getMcc());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(gsmCell.getMnc());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(gsmCell.getLac());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(gsmCell.getCid());
				cacheKey = cacheKeyBuffer.toString();
			}
			break;

		case 2: // CDMA
			if(cdmaCells.size() > 0){
				cdmaCell = (PageConfig)cdmaCells.get(0);
				cacheKeyBuffer = new StringBuffer();
				cacheKeyBuffer.append(cdmaCell.getMcc());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(cdmaCell.getMnc());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(cdmaCell.getSystemId());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(cdmaCell.getNetworkId());
				cacheKeyBuffer.append("#");
				cacheKeyBuffer.append(cdmaCell.getBaseStationId());
				cacheKey = cacheKeyBuffer.toString();
			}
			break;

		default:
			break;
		}
		cacheKeyBuffer.setLength(0);
		return cacheKey;
	}
	
	
	/**
	 * 收集wifi与基站信息
	 */
	private void refreshLocation(){
		collectWifi();
		
		// listenCell must run first because it creates phoneListener, which the last line calls
		// directly to process the current cell without waiting for a callback.
		listenCell();
		
		CellLocation cellLocation = telephonyManager.getCellLocation();
		
		phoneListener.onCellLocationChanged(cellLocation);
	}
	
	/**
	 * 收集wifi信号强度
	 */
	private void collectWifi(){
		// Nothing is collected with Wi-Fi off; otherwise the connected access point, if it has a
		// BSSID, comes first, followed by scan results.
		if (wifiManager.isWifiEnabled()) {
    		int i = 0;
    		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
    		if (connectionInfo != null && connectionInfo.getBSSID() != null) {
    			wifiSignals.add(fromConnectionInfo(connectionInfo));
    		}
    		List<ScanResult> scanResults = wifiManager.getScanResults();
    		if(scanResults != null && scanResults.size() > 0){
    			for(ScanResult node : scanResults){
        			// i counts scan results only; the eleventh hits break, so at most 10 scanned
        			// entries join the connected one.
        			if(i++ < 10){
        				wifiSignals.add(fromScanResult(node));
        			} else {
        				break;
        			}
        		}
    		}
		}
	}
	
	private WifiTower fromConnectionInfo(final WifiInfo node) {
		WifiTower tower = new WifiTower();
		tower.setMacAddress(node.getBSSID());
		tower.setSignal(node.getRssi());
		tower.setSsid(node.getSSID());
		tower.setSource("main");
		return tower;
	}
	
	private WifiTower fromScanResult(ScanResult result) {
		WifiTower tower = new WifiTower();
		tower.setMacAddress(result.BSSID);
		tower.setSignal(result.level);
		tower.setSsid(result.SSID);
		tower.setSource("nearby");
		return tower;
	}

	/**
	 * 监听基站位置与信号强度变化
	 */
	private void listenCell(){
		
		CellLocation.requestLocationUpdate();
		
		phoneListener = new CellStateListener(this);

		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION
				| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
	}
	
	/**
	 * 分发基站状况变化事件
	 * @param cellLocation
	 * @param tm
	 */
    void dispatchCellLocation(CellLocation cellLocation, TelephonyManager tm) {
		// A null location is ignored, and types other than 1 and 2 from getCellType leave the
		// lists and cellType unchanged.
		if (cellLocation == null)
			return;
		int cellType = NetworkUtils2.getCellType(cellLocation);
		switch (cellType) {
		case 1: // GSM
			readGsmCell(cellLocation, tm);
			break;

		case 2: // CDMA
			readCdmaCell(cellLocation, tm);
			break;

		default:
			break;
		}
	}
	
	void updateSignal(SignalStrength signalStrength) {
		
		// 更新信号强度
		this.signalStrength = NetworkUtils2.asuToDbm(signalStrength.getGsmSignalStrength());
		
		switch (this.cellType) {
		
		case 1: // GSM
			if (gsmCells.size() > 0) {
                ((RequestConfig) gsmCells.get(0)).setSignal(this.signalStrength);
            }
			break;
			
		case 2: // CDMA
			if(cdmaCells.size() > 0){
				((PageConfig)cdmaCells.get(0)).setSignal(this.signalStrength);
			}
			break;
		
		default:
			break;
		}
	}
	
	private void readGsmCell(CellLocation cellLocation, TelephonyManager tm){
		GsmCellLocation gcl = (GsmCellLocation) cellLocation;
		// A cid of 0 counts as missing and is replaced through reflection; if that also fails, the
		// previous lists and cellType are kept.
		if (!hasGsmCid(gcl)) {
			// CID 无效时通过反射获取GsmCellLocation
			gcl = this.getGsmCellLocation();
			if (gcl == null)
				return;
		}
        
		this.cellType = 1;
		
		// 主基站
		gsmCells.clear();
		// The serving cell sits at index 0, which buildCellKey and updateSignal depend on.
		gsmCells.add(buildGsmCell(gcl, tm));
		
		// 邻区基站
		NeighboringCellInfo cell;
		List<NeighboringCellInfo> neighbors = tm.getNeighboringCellInfo();
		for (int i = 0; neighbors != null && i < neighbors.size(); i++) {
			cell = neighbors.get(i);
			// Neighbours whose cid is 65535 or higher are left out; e.g. 65535 is skipped and 4201
			// kept.
			if (cell.getCid() < 65535) {
				gsmCells.add(buildNeighborCell(cell, tm));
			}
		}
	}
	
	private void readCdmaCell(CellLocation cellLocation, TelephonyManager tm){
		
		CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;

		// Same fallback as for GSM with base station id 0 as the missing marker; the CDMA list
		// holds only the serving station, no neighbours.
		if (!hasCdmaBaseStation(cdma)) {
			// 基站ID无效时通过反射获取CdmaCellLocation
			cdma = this.getCdmaCellLocation();
			if (cdma == null)
				return;
		}
        
		this.cellType = 2;

		// 主基站
		cdmaCells.clear();
		
		String[] mccMnc = NetworkUtils2.getMccMnc(tm);
		
		PageConfig cdmaCell = new PageConfig();
		
		cdmaCell.setMcc(mccMnc[0]); // mcc
		cdmaCell.setMnc(mccMnc[1]); // mnc
		cdmaCell.setSystemId(cdma.getSystemId());
		cdmaCell.setNetworkId(cdma.getNetworkId());
		cdmaCell.setBaseStationId(cdma.getBaseStationId());
		// Signal comes from the last updateSignal call, or is 10 after a release, or 0 before any
		// update on a new instance.
		cdmaCell.setSignal(this.signalStrength);
		cdmaCell.setLatitude(cdma.getBaseStationLatitude());
		cdmaCell.setLongitude(cdma.getBaseStationLongitude());
		cdmaCell.setSource("main");
		
		cdmaCells.add(cdmaCell);
	}

	private boolean hasGsmCid(GsmCellLocation gcl){
		return gcl.getCid() == 0 ? false : true;
	}

	private boolean hasCdmaBaseStation(CdmaCellLocation cdma){
		return cdma.getBaseStationId() == 0 ? false : true;
	}
	
    /**
     * 使用反射获取GSM基站信息, 并构造CellLocation
     * 
     * @return
     */
    private GsmCellLocation getGsmCellLocation() {
        Bundle bundle = null;
		// Any reflection failure is printed and turned into a null return, which the caller treats
		// as no usable cell.
		try {
			bundle = fetchCellBundle(this.telephonyManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (bundle != null) {
            return new GsmCellLocation(bundle);
        }
        return null;
    }

    /**
     * 使用反射获取CDMA基站信息, 并构造CellLocation
     * 
     * @return
     */
    private CdmaCellLocation getCdmaCellLocation() {
        Bundle bundle = null;
		try {
			bundle = fetchCellBundle(this.telephonyManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (bundle != null) {
            return new CdmaCellLocation(bundle);
        }
        
        return null;
    }

    /**
     * 使用反射获取基站信息, 并返回打包该信息的Bundle
     * 
     * @param tm
     * @return
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws java.lang.reflect.InvocationTargetException
     */
    private Bundle fetchCellBundle(TelephonyManager tm) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Calls the non-public getITelephony on TelephonyManager, then getCellLocation on its
        // result, and casts that to Bundle; any failure, including a failed cast, reaches the
        // callers' catch of Exception.
        Method mGetITelephony = tm.getClass().getDeclaredMethod("getITelephony");
        mGetITelephony.setAccessible(true);
        Object iTelephony = mGetITelephony.invoke(tm);
        Method mGetMobileCellLocation = iTelephony.getClass().getDeclaredMethod("getCellLocation");
        return (Bundle) mGetMobileCellLocation.invoke(iTelephony);
    }

    /**
     * 计算当前基站信息
     * 
     * @param gcl
     * @param tm
     * @return
     */
    private RequestConfig buildGsmCell(GsmCellLocation gcl, TelephonyManager tm) {
        String[] mccMnc = NetworkUtils2.getMccMnc(tm);
        // Mapping used by both builders: setMcc mcc, setMnc mnc, setLac lac, setCid
        // cid, setSignal signal in dBm, setSource main or nearby.
        RequestConfig cell = new RequestConfig();
        cell.setMcc(mccMnc[0]); // mcc
        cell.setMnc(mccMnc[1]); // mnc
        cell.setLac(gcl.getLac());
        cell.setCid(gcl.getCid());
        cell.setSignal(this.signalStrength);
        cell.setSource("main");
        return cell;
    }

    private RequestConfig buildNeighborCell(NeighboringCellInfo cellInfo, TelephonyManager tm) {
        String[] mccMnc = NetworkUtils2.getMccMnc(tm);
        RequestConfig cell = new RequestConfig();
        cell.setMcc(mccMnc[0]); // mcc
        cell.setMnc(mccMnc[1]); // mnc
        cell.setLac(cellInfo.getLac());
        cell.setCid(cellInfo.getCid());
        int signal = cellInfo.getRssi(); // 邻区返回的是RSSI
        cell.setSignal(NetworkUtils2.asuToDbm(signal));

        cell.setSource("nearby");
        return cell;
    }
    
    final void postLocation(LocationResult result){
    	// Runs on CELL_THREAD from message 4; with no looper the result is dropped and state is
    	// unchanged, otherwise it goes to NetworkManager and state becomes 2 so the next start()
    	// reuses the collected towers.
    	if(looper != null){
    		// 通知网络定位成功
    		NetworkManager.getInstance(context, resultHandler)
    		.onResult(1, result, resultHandler);
			state = 2;
		}
	}
	
}
