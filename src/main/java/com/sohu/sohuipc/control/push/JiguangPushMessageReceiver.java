/*
 * Broadcast receiver for JPush intents that acts only while PushManager's push type is 1. A
 * registration stores the registration id. A custom message is parsed and handed to
 * onPushMessageReceived. An opened notification is parsed and handed to handleClickAction. A
 * received notification only sends a statistics log, and other actions are just logged.
 */
package com.sohu.sohuipc.control.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.log.statistic.utils.UserActionStatUtil;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

public class JiguangPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver->onReceive");
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored before the push-type check, since every handled
        // action reads its data from the bundle.
        if (bundle != null) {
            // The type check comes before the action dispatch, so while another push type is
            // selected, not even registration ids are saved.
            if(PushManager.getInstance().getPushType() != 1){//检查极光推送是否启用
                return;
            }
            String action = intent.getAction();
            LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver->onReceive action = " + action);
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                String jiguangRegistrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver-> Registed! deviceToken = " + jiguangRegistrationId);
                // An empty or missing registration id leaves the stored token as it was.
                if (StringUtils.isNotEmpty(jiguangRegistrationId)) {
                    PushManager.getInstance().setJiguangToken(context, jiguangRegistrationId);
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                String msg = bundle.getString("cn.jpush.android.MESSAGE");
                LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver->ACTION_MESSAGE_RECEIVED");
                String pushChannel = PushManager.getInstance().getPushChannel(context);
                // Custom messages are parsed with the flag false, while both click paths in this
                // package pass true.
                PushMessageData entity = PushManager.getInstance().parsePushData(msg, pushChannel, false);
                PushManager.getInstance().onPushMessageReceived(context.getApplicationContext(), entity);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver->ACTION_NOTIFICATION_OPENED");
                String pushChannel = PushManager.getInstance().getPushChannel(context);
                PushMessageData entity = PushManager.getInstance().parsePushData(extras, pushChannel, true);
                PushManager.getInstance().handleClickAction(context.getApplicationContext(), entity);
            }else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)){
                //收到通知
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver->ACTION_NOTIFICATION_RECEIVED ,notification data is "+extras);
                // The notification extras are only logged; the statistics call sends the user's
                // telephone and "0" with a fixed event code.
                UserActionStatUtil.sendPushLog(1007, SohuUserManager.getInstance().getTelephone()  ,String.valueOf(0));
            } else {
                LogUtils.i(PushManager.TAG, "Jiguang-SDK Push JiguangPushMessageReceiver->Unhandled intent - " + intent.getAction());
            }
        }
    }

}
