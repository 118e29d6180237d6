/*
 * Push-registration receiver built on JPush's PluginMeizuPlatformsReceiver that saves the device
 * push id whenever registration reports one. Both callbacks run the base class first, then pass
 * the id to SystemPreferenceTools.isCachedReady and PushManager.setMeizuToken.
 */
package com.sohu.sohuipc.control.push;

import android.content.Context;

import cn.jpush.android.service.PluginMeizuPlatformsReceiver;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.sohu.sohuipc.system.SystemPreferenceTools;

public class MeizuRegisterReceiver extends PluginMeizuPlatformsReceiver {
    @Override
    public void onRegister(Context context, String pushaId) {
        super.onRegister(context, pushaId);
        LogUtils.i(PushManager.TAG, "onRegister() : Meizu device register success! token = " + pushaId);
        SystemPreferenceTools.isCachedReady(context, pushaId);
        PushManager.getInstance().setMeizuToken(context, pushaId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        super.onRegisterStatus(context, status);
        LogUtils.i(PushManager.TAG, "onRegisterStatus()");
        String pushId = null;

        if(status != null){
            pushId = status.getPushId();
            // Only a non-blank push id from the status object is stored; a null status or a blank
            // id changes nothing.
            if(StringUtils.isNotBlank(pushId)) {
                LogUtils.i(PushManager.TAG, "onRegisterStatus() : Meizu device register success! token = " + pushId);
                SystemPreferenceTools.isCachedReady(context, pushId);
                PushManager.getInstance().setMeizuToken(context, pushId);
            }
        }
    }
}
