/*
 * Receives push messages through UmengMessageService and forwards their custom payload to
 * NotificationService. The message JSON is read from the "body" extra and wrapped in a UMessage.
 * Its custom field is parsed as a JSON object, serialized back to a string and mapped onto
 * PushMessageData with fastjson. A non-null result is put in a new intent under "UmengMsg", which
 * starts NotificationService. Exceptions are logged, and the message is dropped without a
 * notification.
 */
package com.sohu.sohuipc.control.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushMessageService extends UmengMessageService {
    private static final String TAG = UmengPushMessageService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        LogUtils.d(TAG, "onMessage: currentThread = " + Thread.currentThread().getName());
        if (intent != null && intent.hasExtra("body")) {
            try {
                String messages = intent.getStringExtra("body");
                UMessage msg = new UMessage(new JSONObject(messages));
                // Messages without custom content are only logged.
                if (StringUtils.isNotEmpty(msg.custom)) {
                    LogUtils.d(TAG, "UMessage_id = " + msg.msg_id + "UMessage_coustom = " + msg.custom);
                    try {
                        // A custom value that is not a JSON object throws org.json.JSONException
                        // here. The inner catch handles fastjson's JSONException instead, so this
                        // error reaches the outer catch.
                        JSONObject custom = new JSONObject(msg.custom);
                        String jsonstr = custom.toString();
                        if (StringUtils.isEmpty(jsonstr)) {
                            return;
                        }
                        PushMessageData msgdata = JSON.parseObject(jsonstr, PushMessageData.class);
                        if (msgdata != null) {
                            Intent serviceIntent = new Intent(context, NotificationService.class);
                            // NotificationService reads this key back in onStartCommand.
                            serviceIntent.putExtra("UmengMsg", msgdata);
                            context.startService(serviceIntent);
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    } catch(NullPointerException e) {
                        LogUtils.e(e);
                    }
                } else {
                    LogUtils.d("UmengPush", "UmengMessageService onMessage(): msg.custom is Empty");
                }
            } catch (Exception e) {
                // Only the exception message is logged, at debug level.
                LogUtils.d("UmengPush", e.getMessage());
            }
        }
    }
}
