/*
 * Holds one push message. show() builds a PushNotification from it and posts it with the given
 * context.
 */
package com.sohu.sohuipc.control.notification;

import android.content.Context;

import com.sohu.sohuipc.control.push.PushMessageData;

/**
 * 将一条推送消息显示到通知栏
 */
public class PushNotifier {

    private PushMessageData message;

    public PushNotifier(PushMessageData message) {
        this.message = message;
    }

    public void show(Context context) {
        new PushNotification(message).postNotification(context);
    }
}
