/*
 * Wraps the system Wi-Fi service to scan for networks and turns the raw scan list into Result
 * items for display. Callers start a scan, then call refreshScanResults to pull the latest results
 * and saved configurations into fields, then call getWifiResults to convert them. getWifiResults
 * only sees what the last refreshScanResults stored. Connection info and Wi-Fi network info are
 * read once in the constructor and never refreshed. The same results list is cleared, refilled and
 * returned on each call.
 */
package com.sohu.sohuipc.control.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.system.WifiScanFilter;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;
    private List<WifiConfiguration> configuredNetworks;
    private WifiInfo wifiInfo;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private List<Result> results;

    public WifiScanner(Context context) {
        //定义WifiManager对象
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        results = new ArrayList<>();
    }


    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * Before the first call scanResults is null, so getWifiResults returns the empty list.
     */
    public List<ScanResult> refreshScanResults() {
        scanResults = wifiManager.getScanResults();
        configuredNetworks = wifiManager.getConfiguredNetworks();
        return scanResults;
    }

    public List<Result> getWifiResults() {
        // With no scan results the previous list is returned untouched, so entries from an earlier
        // call remain.
        if (CollectionUtils.isEmpty(scanResults)) {
            return results;
        }
        if (CollectionUtils.isNotEmpty(results)) {
            results.clear();
        }
        for (ScanResult scanResult : scanResults) {
            Result result = new Result();
            result.setSSID(scanResult.SSID);
            // Results the filter allows are stored as WIFI_UNCOLLECT and the rest as WIFI_COLLECT,
            // so getIsSupported reports true only for the latter.
            if (WifiScanFilter.isAllowedScanResult(scanResult)) {
                result.setIsSupported(Result.WIFI_UNCOLLECT);
            } else {
                result.setIsSupported(Result.WIFI_COLLECT);
            }
            // The first match wins. WEP and EAP are searched anywhere, so "[WPA2-EAP-CCMP][ESS]"
            // is labelled 802.1X. Only the exact strings "[ESS]" and "[WPS][ESS]" count as open.
            // "[WPA2" is tested before "[WPA" because every "[WPA2" string also starts with
            // "[WPA".
            if (scanResult.capabilities.contains("WEP")) {
                result.setCapabilities("通过WEP保护");
            } else if (scanResult.capabilities.contains("EAP")) {
                result.setCapabilities("通过802.1X保护");
            } else if (scanResult.capabilities.equals("[ESS]") || scanResult.capabilities.equals("[WPS][ESS]")) {
                result.setCapabilities("无密码");
            } else if (scanResult.capabilities.startsWith("[WPA2")) {
                result.setCapabilities("通过WPA2保护");
            } else if (scanResult.capabilities.startsWith("[WPA")) {
                result.setCapabilities("通过WPA_WPA2保护");
            } else {
                // Unrecognised formats fall back to showing the raw capability string.
                result.setCapabilities(scanResult.capabilities);
            }
            result.setCapabilityinfo(scanResult.capabilities);
            results.add(result);
        }

        for (int i = 0; i < results.size(); i++) {
            // Drops null, empty and whitespace-only names. i is stepped back after a removal so
            // the element shifted into slot i is checked too.
            if (results.get(i).getSSID() == null || results.get(i).getSSID().isEmpty() || results.get(i).getSSID().trim().isEmpty()) {
                results.remove(i);
                i--;
            }
        }

        // A later entry is dropped when its SSID and support flag both match an earlier one, so
        // the first occurrence survives. For A(true), A(false), A(true), the first two are kept.
        // j-- compensates for the shift after remove.
        for (int i = 0; i < results.size() - 1; i++) {
            for (int j = i + 1; j < results.size(); j++) {
                Result result1 = results.get(i);
                Result result2 = results.get(j);
                if (result1.getSSID().toString().equals(result2.getSSID().toString()) && result2.getIsSupported() == result1.getIsSupported()) {
                    results.remove(j);
                    j--;
                }

            }
        }
        return results;
    }
}
