/*
 * Receives the device push token through the HMS PushReceiver onToken callback, logs it, and
 * passes it to SystemPreferenceTools.isCachedPending and then PushManager.setHuaweiToken.
 */
package com.sohu.sohuipc.control.push;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.huawei.hms.support.api.push.PushReceiver;
import com.sohu.sohuipc.system.SystemPreferenceTools;

public class HuaweiRegisterReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        LogUtils.i(PushManager.TAG, "HuaWei device register success! token = " + token);
        SystemPreferenceTools.isCachedPending(context, token);
        PushManager.getInstance().setHuaweiToken(context, token);
    }

}
