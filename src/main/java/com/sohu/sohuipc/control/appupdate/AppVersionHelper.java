/*
 * Looks up the running app's own PackageInfo and turns it into an integer version code or a
 * display version name. When the lookup fails, the version code falls back to 0 and the version
 * name to an empty string.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * 读取正在运行的app版本信息
 */
public class AppVersionHelper {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            // Both public readers map this null to their fallback, so callers never see the
            // exception.
            return null;
        }
    }

    /**
     * 安装包的versionCode，取不到时为0
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 与更新接口的版本号比较用的整型版本号
     */
    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /**
     * 显示用的版本号，取不到时为空串
     */
    public static String getVersionText(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
