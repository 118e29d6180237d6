/*
 * Hands an APK file to the system installer through a view intent, and checks that a path exists
 * and that the package manager can parse it as a package archive.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

    public static void installApk(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start an activity from a non-Activity context such as an Application
        // or Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 文件存在且能解析出包信息
     */
    public static boolean isApkFileValid(String path, Context context) {
        if (!FileUtils.isFileExist(path)) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        return info != null;
    }
}
