/*
 * Receives share-result broadcasts and passes selected result codes to the listener that
 * SnsShareHelper last stored.
 */
package com.sohu.snssharesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SNSBroadCastReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.sohu.snssharesdk.ACTION_SHARE".equals(intent.getAction())) {
            int responseCode = intent.getIntExtra("responseCode", -1);
            // Codes 1, 2, 3 and 6 reach the listener; 0, 4, 5, the -1 used when the extra is
            // missing, and any other value are dropped.
            switch (responseCode) {
                case 0:
                case 4:
                case 5:
                default:
                    return;
                case 1:
                case 2:
                case 3:
                case 6:
                    if (SnsShareHelper.listener != null) {
                        SnsShareHelper.listener.onShareResponse(responseCode);
                        return;
                    }
                    return;
            }
        }
    }
}
