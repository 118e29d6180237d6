// Stand-in for the Huawei push SDK's PushReceiver: receives the device token broadcast
// (com.huawei.android.push.intent.REGISTRATION, token in the "device_token" extra) and hands it to onToken.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("device_token");
        if (token != null) {
            onToken(context, token);
        }
    }

    public void onToken(Context context, String token) {
    }
}
