/*
 * Download callback that, when a download finishes, rebuilds the local APK path from the URL
 * through AppUpdateManager.getApkPath. It opens the install screen when that file exists and
 * belongs to this app's package. Start, progress and error events are only logged.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.system.ActivityIntents;

import java.io.File;

public class ForeDownloadCallback implements DownloadCallback {

    private Context context;

    public ForeDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadFinished(String downloadedUrl) {
        LogUtils.d("UPDATE",
                "update version download success in fore download mode, downloadUrl : "
                        + downloadedUrl);

        // The path is recomputed rather than passed in, so it matches the downloaded file only if
        // the downloader wrote to getApkPath for the same URL.
        final File temFile = new File(AppUpdateManager.getInstance().getApkPath(
                context.getApplicationContext(), downloadedUrl));
        // This check compares the package name but not the version code, so an older build of the
        // same package still reaches the install screen; if the check fails, nothing is shown.
        if (temFile != null && temFile.exists() && isOwnPackage(temFile)) {
            context.startActivity(ActivityIntents.apkInstallIntent(context.getApplicationContext(),
                    temFile));
        }
    }

    private boolean isOwnPackage(File apkFile) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.toString(),
                PackageManager.GET_ACTIVITIES);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    @Override
    public void onDownloadStart(String downloadUrl) {
        LogUtils.d("UPDATE",
                "update version download start in fore download mode, downloadUrl : " + downloadUrl);
    }

    @Override
    public void onDownloadProgress(String downloadUrl, long downloadedLength, long totalLength) {
        LogUtils.d("UPDATE",
                "update version downloading in fore download mode, downloadUrl : " + downloadUrl
                        + " downloadedLength : " + downloadedLength + " totalLength : "
                        + totalLength);
    }

    @Override
    public void onDownloadError(String downloadUrl) {
        LogUtils.d("UPDATE",
                "update version download error in fore download mode, downloadUrl : " + downloadUrl);
    }

}
