/*
 * Turns one push message into a notification. The constructor calls addPushId on the message.
 * buildNotification shows the message text over a camera-name subtitle and opens
 * PushTransparentActivity on tap. BaseNotification posts the result under a fixed tag and the
 * message's push id. Separately, getPushId gives each distinct key a stable id from a shared
 * counter.
 */
package com.sohu.sohuipc.control.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.push.PushMessageData;
import com.sohu.sohuipc.control.push.PushTransparentActivity;
import com.sohu.sohuipc.system.SohuIPCApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送通知实现类
 */
public class PushNotification extends BaseNotification {

    private PushMessageData pushMessage;
    private static  Map<String, Integer> pushIdMap;

    /**
     * First id getPushId hands out; it grows by one for each new key and is not reused while the
     * process lives.
     */
    private static int nextPushId = 11;


    public PushNotification(PushMessageData msg) {
        this.pushMessage = msg;
        this.pushMessage.addPushId();
        LogUtils.d("pushNotification", "msg :" + msg.toString());
    }

    @Override
    public Notification buildNotification(Context context) {
        if (pushMessage == null) {
            // Without a message nothing is built, and BaseNotification then skips the post.
            return null;
        }
        Notification notification = null;
        // 获取推送消息数据
        String messageText = pushMessage.getText();
        // push_subtitle is used as a format string that takes the camera name as its argument.
        String logTitle = String.format(SohuIPCApplication.getInstance().getString(R.string.push_subtitle),pushMessage.getCamera_name());
        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel makes a tap dismiss the notification as well as open it.
        builder.setContentTitle(messageText)
                .setContentText(logTitle)
                .setTicker(messageText)
                .setSmallIcon(R.drawable.notify)
                .setWhen(when)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(SohuIPCApplication.getInstance().getResources(), R.drawable.sohuipc_logo));
        notification = builder.build();

        //通知栏事件
        PendingIntent ppIntent = createMessageIntent(context, pushMessage);
        PendingIntent prIntent = createActionIntent(context, pushMessage);
        // A tap opens PushTransparentActivity carrying the message and action 10.
        notification.contentIntent = ppIntent;
        return notification;
    }

    private PendingIntent createMessageIntent(Context context, PushMessageData msg) {
        Intent intent = new Intent();
        intent.setClass(context, PushTransparentActivity.class);
        intent.putExtra("MSG", msg);
        intent.putExtra("ACTION", 10);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        // The request code is the current time cut to an int, so each build gets its own
        // PendingIntent rather than FLAG_UPDATE_CURRENT rewriting the extras of an earlier one.
        return PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent, flag);
    }

    private PendingIntent createActionIntent(Context context, PushMessageData msg) {
        Intent intent = new Intent();
        intent.setClass(context, PushTransparentActivity.class);
        intent.putExtra("MSG", msg);
        intent.putExtra("ACTION", 11);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        // Adding 1 keeps this request code apart from the one createMessageIntent takes in the
        // same millisecond.
        return PendingIntent.getActivity(context,
                (int) System.currentTimeMillis() + 1, intent, flag);
    }

    @Override
    public String getTag() {
        return "pushNotification";
    }

    @Override
    public int getId() {
        // The id comes from the message, so a message whose push id is already on screen replaces
        // that notification.
        return null == pushMessage ? -1 : pushMessage.getPushId();
    }

    /**
     * Synchronized on the class so two concurrent callers cannot give one number to two keys.
     * Example: "A" returns 11, then "B" returns 12, and "A" again returns 11; the result is always
     * read back from the map.
     */
    public static synchronized Integer getPushId(String snKey) {
        int id = 1;
        if (pushIdMap == null) {
            pushIdMap = new HashMap<>();
            LogUtils.d("pushNotification","pushIdMap == null : snKey = " + snKey + ",nub =" + nextPushId);
        }
        if (!pushIdMap.containsKey(snKey)) {
            id = nextPushId;
            pushIdMap.put(snKey, new Integer(id));
            LogUtils.d("pushNotification","!pushIdMap.containsKey(snKey) : snKey = " + snKey + ",nub = " + nextPushId);
            nextPushId++;
        }
        return pushIdMap.get(snKey);
    }
}
