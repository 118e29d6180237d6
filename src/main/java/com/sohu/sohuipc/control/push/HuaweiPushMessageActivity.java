/*
 * Handles a tap on a push notification. It takes the payload from the launching intent, turns it
 * into a PushMessageData via PushManager.parsePushData, passes that to handleClickAction and then
 * finishes. It sets up no view or listeners of its own.
 */
package com.sohu.sohuipc.control.push;

import android.content.Intent;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.ui.activity.BaseActivity;

import org.json.JSONObject;

public class HuaweiPushMessageActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i(PushManager.TAG, "HuaweiPushMessageActivity onCreate");

        Intent intent = getIntent();
        String msg = null;
        if (intent != null) {
            // Only push type 1 fills msg, from the JSON in the intent's data string; with any
            // other type msg stays null and the activity just finishes.
            if(PushManager.getInstance().getPushType() == 1){//极光推送
                LogUtils.i(PushManager.TAG, "Jiguang-SDK Push HuaweiPushMessageActivity");
                msg = intent.getDataString();
                if (StringUtils.isNotEmpty(msg)) { //解析推送数据
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        msg = jsonObject.getString("n_extras");
                    }catch (Exception e){
                        LogUtils.e(e);
                    }catch (Error error){
                        LogUtils.e(error);
                    }
                }
            }
            if(StringUtils.isNotEmpty(msg)) {
                String pushChannel = PushManager.getInstance().getPushChannel(getApplicationContext());
                PushMessageData entity = PushManager.getInstance().parsePushData(msg, pushChannel, true);

                PushManager.getInstance().handleClickAction(getApplicationContext(), entity);
            }
            finish();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
