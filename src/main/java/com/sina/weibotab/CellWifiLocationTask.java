/*
 * Builds a JSON location request from the phone's serving cell, its neighboring cells and nearby
 * WiFi access points, posts it through weibo.fetchUrlContent, parses the reply with
 * weibo.parseLocation and delivers the GeoPoint to the listener under requestId. Cell data comes
 * from weibo.telephonyManager and WiFi data from weibo.wifiManager, so both must be set on the
 * shared Weibo before the task runs. A JSONException raised inside the try block is logged and
 * delivered as a failure instead of a location.
 */
package com.sina.weibotab;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.sina.weibotab.component.GeoPoint;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过基站和WiFi信息获取位置任务
 * 
 */
class CellWifiLocationTask extends PriorityTask {
    /**
     * Weak handle to the caller's listener; run checks it through weibo.isCallbackInvalid before
     * any work and hands it back to deliverResult with the outcome.
     */
    private final WeakReference listenerRef;
    /**
     * Passed back with the location or the error so the listener can match the reply to its
     * request.
     */
    private final int requestId;

    final Weibo weibo;

    CellWifiLocationTask(final Weibo weibo, WeakReference listenerRef,
            int requestId) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        // Returns 50, the same value every task in this package returns.
        return 50;
    }

    @Override
    public void run() {
        // If the listener is no longer valid the task returns at once, without reading the radio
        // or network and without delivering anything.
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            CellLocation cellLocation = this.weibo.telephonyManager.getCellLocation();

            JSONObject json = new JSONObject();
            try {
                // Fixed header fields written into every request body.
                json.put("version", "1.1.0");
                json.put("host", "maps.google.com");
                json.put("request_address", true);
                String mcc = null, mnc = null;
                // The operator string is split into its first three characters as the country code
                // and the rest as the network code, so "46000" gives mcc "460" and mnc "00"; with
                // three characters or fewer both stay null.
                if (this.weibo.telephonyManager.getNetworkOperator().length() > 3) {
                    mcc = this.weibo.telephonyManager.getNetworkOperator().substring(0, 3);
                    mnc = this.weibo.telephonyManager.getNetworkOperator().substring(3);
                }
                JSONArray array = new JSONArray();
                // Cell towers are written only when a serving cell is known; if getCellLocation
                // returned null, neither the neighbor list nor the cell_towers key is produced.
                if (cellLocation != null) {
                    if (cellLocation instanceof GsmCellLocation) {
                        GsmCellLocation loc = (GsmCellLocation) cellLocation;
                        int cid = loc.getCid();
                        int lac = loc.getLac();
                        JSONObject data = new JSONObject();
                        data.put("cell_id", cid);
                        data.put("location_area_code", lac);
                        data.put("home_mobile_country_code", mcc);
                        data.put("home_mobile_network_code", mnc);
                        array.put(data);
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        CdmaCellLocation loc = (CdmaCellLocation) cellLocation;
                        int cid = loc.getBaseStationId();
                        int lac = loc.getNetworkId();
                        int sid = loc.getSystemId();
                        JSONObject data = new JSONObject();
                        data.put("cell_id", cid);
                        data.put("location_area_code", lac);
                        data.put("mobile_country_code", mcc);
                        data.put("mobile_network_code", sid);
                        array.put(data);
                    }
                    // Neighbor cells are appended after the serving cell with their signal
                    // strength; a null list adds nothing.
                    List<NeighboringCellInfo> infos = this.weibo.telephonyManager.getNeighboringCellInfo();
                    for (int i = 0; infos != null && i < infos.size(); i++) {
                        int cid = infos.get(i).getCid();
                        int lac = infos.get(i).getLac();
                        int rssi = infos.get(i).getRssi();
                        JSONObject data = new JSONObject();
                        data.put("cell_id", cid);
                        data.put("location_area_code", lac);
                        data.put("home_mobile_country_code", mcc);
                        data.put("home_mobile_network_code", mnc);
                        data.put("signal_strength", rssi);
                        array.put(data);
                    }
                    json.put("cell_towers", array);
                }
                // The array is replaced with a fresh empty one so WiFi entries do not mix with the
                // cell entries already stored.
                array = new JSONArray();
                // The connected access point is always the first wifi_towers entry, whatever the
                // supplicant state turns out to be.
                String bssid = this.weibo.wifiManager.getConnectionInfo().getBSSID();
                String ssid = this.weibo.wifiManager.getConnectionInfo().getSSID();
                JSONObject connectedWifi = new JSONObject();
                connectedWifi.put("mac_address", bssid);
                connectedWifi.put("ssid", ssid);
                array.put(connectedWifi);

                SupplicantState state = this.weibo.wifiManager.getConnectionInfo()
                        .getSupplicantState();
                // When the supplicant is past UNINITIALIZED, each scan result is appended after
                // the connected entry; a failing put only leaves an empty object in the list
                // rather than aborting the request.
                if (state != SupplicantState.UNINITIALIZED) {
                    List<ScanResult> scans = this.weibo.wifiManager.getScanResults();
                    if (scans != null) {
                        for (ScanResult result : scans) {
                            JSONObject scannedWifi = new JSONObject();
                            try {
                                scannedWifi.put("mac_address", result.BSSID);
                                scannedWifi.put("ssid", result.SSID);
                            } catch (JSONException e) {
                                // do nothing
                            }
                            array.put(scannedWifi);
                        }
                    }
                } else {
                    // With an uninitialized supplicant, the connected BSSID and SSID are added a
                    // second time in place of scan results.
                    JSONObject wifi = new JSONObject();
                    try {
                        wifi.put("mac_address", bssid);
                        wifi.put("ssid", ssid);
                    } catch (JSONException e) {
                        // do nothing
                    }
                    array.put(wifi);
                }
                json.put("wifi_towers", array);
                String url = "http://www.google.com/loc/json";
                // The request body is sent to the fixed endpoint; the reply is parsed into a
                // GeoPoint and delivered as a success.
                String jsonData = this.weibo.fetchUrlContent(url, json.toString());

                GeoPoint location = this.weibo.parseLocation(jsonData);
                this.weibo.deliverResult(listenerRef, requestId, location, true);
            } catch (JSONException e) {
                // The error is logged and then also delivered to the listener as a failed result.
                this.weibo.logger.errorException(e);
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}
