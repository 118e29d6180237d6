/*
 * Subclass of ForeDownloadCallback whose finish step goes through AppUpdateManager.installApk
 * instead of the parent's package check. The file must therefore also have a higher version code
 * than the running app, and it is deleted otherwise. The other events run the parent's logging and
 * then log again.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;

import java.io.File;

public class SohuTvForeDownloadCallback extends ForeDownloadCallback {

    /**
     * A separate copy of the context is kept because the parent's field is private.
     */
    private final Context context2;
    AppVersionWrapper versionWrapper;

    public SohuTvForeDownloadCallback(Context context, AppVersionWrapper versionWrapper) {
        super(context);
        this.versionWrapper = versionWrapper;
        this.context2 = context;
    }

    @Override
    public void onDownloadFinished(String downloadedUrl) {
        final File apkFile = new File(AppUpdateManager.getInstance().getApkPath(
                context2.getApplicationContext(), downloadedUrl));
        // No existence check is needed here: for a missing file installApk's version test fails,
        // so the retry toast is shown.
        AppUpdateManager.getInstance().installApk(apkFile, context2);
    }

    @Override
    public void onDownloadStart(String downloadUrl) {
        super.onDownloadStart(downloadUrl);
        LogUtils.d("UPDATE", "ForeDownloadSohuTv onStart");

    }

    @Override
    public void onDownloadProgress(String downloadUrl, long downloadedLength, long totalLength) {
        super.onDownloadProgress(downloadUrl, downloadedLength, totalLength);
        LogUtils.d("UPDATE", "ForeDownloadSohuTv onProgress : " + downloadUrl);
        LogUtils.d("UPDATE", "ForeDownloadSohuTv downloadedLength : "
                + downloadedLength + " totalLength : " + totalLength);
    }

    @Override
    public void onDownloadError(String downloadUrl) {
        super.onDownloadError(downloadUrl);
        LogUtils.d("UPDATE", "ForeDownloadSohuTv onError");
    }

}
