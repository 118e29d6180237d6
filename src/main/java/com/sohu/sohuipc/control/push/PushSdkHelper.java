/*
 * Static helpers that start JPush and read the JPush and MiPush registration ids. initPushSdk
 * enables JPush debug logging only when LogUtils.isDebug is true, before calling init.
 */
package com.sohu.sohuipc.control.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushSdkHelper {

    public static String miRegId = "";
    public static String jpushRegId = "";

    public static void initPushSdk(Context context) {
        if (LogUtils.isDebug()) {
            JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
        }
        JPushInterface.init(context);     // 初始化 JPush
    }

    public static String getJPushRegistrationId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * The MiPush id is cached in the static miRegId; while that is empty, each call asks
     * MiPushClient again and stores whatever comes back.
     */
    public static String getMiRegId (Context context) {
        if (StringUtils.isNotEmpty(miRegId)) {
            return miRegId;
        } else {
            miRegId = MiPushClient.getRegId(context);
            return miRegId;
        }
    }

}
