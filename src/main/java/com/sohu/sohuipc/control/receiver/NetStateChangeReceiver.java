/*
 * Tracks the connection type and turns system connectivity broadcasts into an app-local broadcast
 * carrying the old and new types. The local broadcast is sent only when the type actually changes.
 */
package com.sohu.sohuipc.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;

public class NetStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetStateChangeReceiver.class.getSimpleName();

    /**
     * Last type seen by this instance. The constructor seeds it, so the first broadcast compares
     * against the state at creation.
     */
    private int networkType;

    public NetStateChangeReceiver(Context context) {
        NetworkUtils.updateNetworkInfo(context);
        networkType = NetworkUtils.getNetworkType(context);
        LogUtils.d(TAG, " IPC_NET NetStateChangeReceiver init " + networkType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Captured before refreshing, so both the old and new values can be sent.
        int oldNetworkType = networkType;
        LogUtils.d(TAG, " IPC_NET onReceive " + networkType + " action " + intent.getAction());
        // Other actions are ignored and leave the stored type unchanged.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkUtils.updateNetworkInfo(context);
            networkType = NetworkUtils.getNetworkType(context);
            //网络没改变 则return
            if (networkType == oldNetworkType) {
                return;
            }

            Intent localIntent = new Intent("com.sohu.sohuipc.NETSTATECHANGE");
            localIntent.putExtra("old_network_type", oldNetworkType);
            localIntent.putExtra("new_network_type", networkType);

            // Type 0 is logged as no network, and the broadcast is sent either way.
            if (networkType != 0) {
                LogUtils.d(TAG, "IPC_NET -- 当前用的是:" + NetworkUtils.getNetworkTypeName(networkType) + "网络");
            } else {
                LogUtils.d(TAG, "IPC_NET -- 当前无网络");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        }

    }

}
