package com.sohu.sohuipc.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;

/**
 * Receives the in-process broadcast that NetStateChangeReceiver sends when the network type
 * changes, and tells its listener. Register it with LocalBroadcastManager for
 * "com.sohu.sohuipc.NETSTATECHANGE".
 */
public class SohuNetworkReceiver extends BroadcastReceiver {

    private NetworkChangeListener listener;

    private int networkType;

    public SohuNetworkReceiver() {
        initNetworkState();
    }

    public void setOnNetworkChangedListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the current network type, so the next broadcast is compared with the state at
     * registration rather than with one from before a pause.
     */
    public void initNetworkState() {
        networkType = NetworkUtils.getNetworkType(SohuIPCApplication.getInstance().getApplicationContext());
    }

    public void initState() {
        initNetworkState();
    }

    public void resetNetworkState() {
        initNetworkState();
    }

    public void reset() {
        initNetworkState();
    }

    public void startListening() {
        initNetworkState();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.sohu.sohuipc.NETSTATECHANGE".equals(intent.getAction())) {
            return;
        }
        int oldType = networkType;
        networkType = intent.getIntExtra("new_network_type", 0);
        if (networkType == oldType || listener == null) {
            return;
        }
        // A change of kind (no network, wifi, mobile) gets its own callback; every change of type,
        // such as 3G to 4G, also gets changedNetworkType.
        if (NetworkUtils.isNoNetwork(networkType)) {
            if (!NetworkUtils.isNoNetwork(oldType)) {
                listener.changedToNoNet();
            }
        } else if (NetworkUtils.isWifi(networkType)) {
            if (!NetworkUtils.isWifi(oldType)) {
                listener.changedToWifi();
            }
        } else if (NetworkUtils.isMobile(networkType)) {
            if (!NetworkUtils.isMobile(oldType)) {
                listener.changedToMobile();
            }
        }
        listener.changedNetworkType();
    }

    public interface NetworkChangeListener {
        void changedToMobile();

        void changedToWifi();

        void changedToNoNet();

        void changedNetworkType();
    }
}
