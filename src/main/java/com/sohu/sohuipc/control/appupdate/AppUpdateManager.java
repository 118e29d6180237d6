/*
 * Holds a lazily created singleton that runs app updates by sending intents to UpdateService, so
 * checking, downloading and stopping all happen in that service rather than in the calling
 * activity. getApkPath maps a download URL to a file in the storage manager's APK update directory
 * and creates that directory when needed. installApk installs that file only if its package name
 * matches the running app and its versionCode is strictly higher. A file that fails this test is
 * deleted and the user is asked to download again.
 */
package com.sohu.sohuipc.control.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.sohu.sdk.common.toolbox.ApkUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import java.io.File;

public class AppUpdateManager {
    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialisation makes that creation happen once without explicit locking.
     */
    private static class AppUpdateHolder {
        public static AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return AppUpdateHolder.INSTANCE;
    }

    private boolean enabled = false;

    private AppUpdateManager() {
    }

    /**
     * 启动版本检测更新
     */
    public void startVersionCheck(Activity context, int checkType) {
        LogUtils.d("AppUpdateManager", "abc---------version check update service ");
        // A failure to start the service is caught and only logged, so the caller gets no result
        // and no error.
        try {
            context.startService(UpdateService.createCheckIntent(context.getApplicationContext(), checkType));
        } catch (Exception e) {
            LogUtils.e("AppUpdateManager", "versionCheckAuto() startService error!!!", e);
        }
    }

    /**
     * 启动版本更新下载任务
     */
    public void startUpdateDownload(Activity activity, AppVersionWrapper version) {
        try {
            activity.startService(UpdateService.createDownloadIntent(activity.getApplicationContext(), version));
        } catch (Exception e) {
            LogUtils.e("AppUpdateManager", "updateDownload() startService error!!!", e);
        }
    }

    /**
     * 停止当前的版本更新下载任务
     */
    public void stopUpdate(Context context) {
        try {
            context.startService(UpdateService.createStopIntent(context.getApplicationContext()));
        } catch (Exception e) {
            LogUtils.e("AppUpdateManager", "updateStop() startService error!!!", e);
        }
    }


    /**
     * 获取apk的路径
     */
    public String getApkPath(Context context, String url) {
        // The download callbacks rebuild this path from the finished URL alone, so the file name
        // must depend only on the URL.
        String str = FileUtils.buildFileName(url, ".apk");

        String filePath = SohuStorageManager.getInstance(context).getAPKUpdatePath(context);

        File filedir = new File(filePath);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        String localPath = filePath + File.separator + str;
        return localPath;
    }


    /**
     * 安装apk，校验失败时删除文件
     */
    public static void installApk(File toInstall, Context context) {
        LogUtils.d("AppUpdateManager", "installapk");
        // Only a strictly newer build of this same package is installed; a missing or unparsable
        // file also takes the delete branch.
        if (isNewerApk(toInstall, context)) {
            ApkUtils.installApk(toInstall, context);
        } else {
            LogUtils.d("AppUpdateManager", "installapk file delete");
            ToastUtils.showToast(context.getApplicationContext(), "程序文件校验失败，请稍后重新下载");
            toInstall.delete();
        }
    }

    /**
     * 更新文件的版本号是否高于当前运行的版本
     */
    private static boolean isNewerApk(File file, Context context) {
        boolean result = false;
        // getPackageArchiveInfo reads the archive's manifest without installing it and returns
        // null when the file is not a readable APK.
        if (file != null && file.exists()) {
            PackageInfo toInstall = context.getPackageManager().getPackageArchiveInfo(file.toString(),
                    PackageManager.GET_ACTIVITIES);
            if (toInstall != null && context.getPackageName().equals(toInstall.packageName)) {
                int version = toInstall.versionCode;
                LogUtils.d("AppUpdateManager", "isNewerSouhuApk version=" + version);
                LogUtils.d("AppUpdateManager", "getAppVersionCode version=" + AppVersionHelper.getAppVersionCode(context));
                // Example: a downloaded versionCode of 120 against a running 120 gives false, so
                // the same build is refused, while 121 gives true.
                result = version > AppVersionHelper.getAppVersionCode(
                        context);
            }
        }

        return result;
    }
}
