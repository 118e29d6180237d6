/*
 * Lists Wi-Fi scan results from a WifiScanner rather than from the network. reset starts a new
 * scan. loadItems refreshes the scanner's results, copies them into its cache and reports to the
 * view synchronously, with code 4 when the list is empty. getData returns a copy of that cache.
 */
package com.sohu.sohuipc.ui.command;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.control.wifi.Result;
import com.sohu.sohuipc.control.wifi.WifiScanner;
import com.sohu.sohuipc.ui.callback.StatusView;

import java.util.ArrayList;
import java.util.List;

public class WifiListCommand implements WifiResultListTask {

    private WifiScanner wifiScanner = null;
    private ArrayList<Result> results = new ArrayList<Result>();

    public WifiListCommand(Context context) {
        wifiScanner = new WifiScanner(context);
    }

    @Override
    public void reset() {
        wifiScanner.startScan();
    }

    @Override
    public void loadItems(StatusView view, Object... t) {
        wifiScanner.refreshScanResults();
        if (CollectionUtils.isNotEmpty(results)) {
            results.clear();
        }
        // Replaces rather than appends, so each call reflects only the scanner's latest results.
        results.addAll(wifiScanner.getWifiResults());
        LogUtils.d("WifiListDaoImpl", "" + results.size());
        if (CollectionUtils.isNotEmpty(results)) {
            view.showNormalView();
        } else {
            view.showUnNormalView(4, "");
        }
    }

    @Override
    public List<Result> getData() {
        List<Result> data = new ArrayList<Result>();
        data.addAll(results);
        return data;
    }

    @Override
    public void cancelLoad(int taskId) {

    }
}
