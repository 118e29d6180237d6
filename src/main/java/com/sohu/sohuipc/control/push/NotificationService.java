/*
 * Service that receives push message data in a start intent and shows it as a notification.
 * onStartCommand reads a PushMessageData stored under the "UmengMsg" extra, which
 * UmengPushMessageService puts there, and passes it to PushNotifier. Intents without that extra do
 * nothing. Binding is not supported, so onBind returns null.
 */
package com.sohu.sohuipc.control.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.control.notification.PushNotifier;

public class NotificationService extends Service {
    private static final String TAG = NotificationService.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("UmengMsg")) {
                PushMessageData pushMessageData = (PushMessageData) intent.getSerializableExtra("UmengMsg");
                showNotification(pushMessageData);
            }
        }
        // The restart behaviour is left to the base Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private void showNotification(PushMessageData msg) {
        if (msg == null) {
            LogUtils.d(TAG, "showNotification msg null");
            return;
        }

        LogUtils.d(TAG, "showNotification");
        PushNotifier cpush = new PushNotifier(msg);
        cpush.show(NotificationService.this);
    }
}
