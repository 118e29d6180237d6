/*
 * Starts Bugly crash reporting with the channel, the app version and the device uid, and later
 * updates the reported user id once reporting is up. The static initialized flag is shared by all
 * instances and gates setUserId.
 */
package com.sohu.sohuipc.system;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.PropertiesHelper;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 初始化，并设置腾讯云监控 Key 和版本信息
 * 
 */
public class CrashReportHelper {

    private static final String[] excludedModels = new String[] { "680", "6581", "93" };

    private static boolean initialized = false;

    /**
     * 
     * @param context
     */
    public void initCrashReport(Context context) {
        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(DeviceConstants.getPartnerNo(context));
            strategy.setAppVersion(DeviceConstants.getAppVersion(context));
            // Reports are delayed by 10000 ms, that is 10 seconds.
            strategy.setAppReportDelay(10000);
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID",
                    Boolean.valueOf(PropertiesHelper.getInstance().getShowLog()), strategy);
            String uid = UidTools.getInstance().getUid(context);
            CrashReport.setUserId(uid);
            // Set only after every call above succeeded; any exception leaves it false.
            initialized = true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 向Bugly设置账户信息，如设置用户ID
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        // The call is silently ignored before initialization or for a null or blank id.
        if (!isInitialized() || !StringUtils.isNotBlank(userId)) {
            return;
        }
        try {
            CrashReport.setUserId(userId);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 是否允许使用Bugly功能
     * 
     * @return
     */
    public static boolean isEnabled() {
        // Returns true unconditionally, so callers' checks always pass.
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
