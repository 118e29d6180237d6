/*
 * Posts a notification that a subclass builds. postNotification gets the NotificationManager, asks
 * buildNotification for the content and shows it under getTag and getId, skipping the post when
 * null is built; any exception is logged and swallowed.
 */
package com.sohu.sohuipc.control.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * 基本通知
 */
public abstract class BaseNotification {

    /**
     * 执行操作发出通知
     */
    public void postNotification(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = buildNotification(context);
            if (null != notification) {
                // Posting again with the same tag and id replaces the shown notification instead
                // of adding another.
                nm.notify(getTag(), getId(), notification);
            }
        } catch (NullPointerException e) {
            LogUtils.printStackTrace(e);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * 构建通知参数
     */
    public abstract Notification buildNotification(Context context);

    /**
     * 通知的tag
     */
    public abstract String getTag();

    /**
     * 通知的id
     */
    public abstract int getId();
}
