/*
 * Downloads an update APK on a background thread and reports progress through a callback and an
 * optional progress notification. startDownload on the singleton builds the notifier if there is
 * none, and then takes one of three paths: it moves a running task onto the new callback, returns
 * early when the stored version matches and the file at the target path already checks out as an
 * APK, or starts a new ApkDownloadTask thread. The task streams the HTTP response into that file
 * and checks free space and content type on each read of up to 100 KB. It drives
 * updateNotification with flag 1 for progress and 4 for completion. The volatile downloading flag
 * is shared by the caller and the worker thread, and each exit from the task's download method
 * clears it and calls cleanUpdateFiles.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.ApkUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StorageUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.notification.DownloadNotifier;
import com.sohu.sohuipc.control.notification.NotificationInfo;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;

public class AppUpdateDownloader {

    /**
     * The class initializer of this holder runs once, when getInstance first touches it, so
     * concurrent first calls still get one instance.
     */
    private static class InstanceHolder {
        public static AppUpdateDownloader instance = new AppUpdateDownloader();
    }
    public static AppUpdateDownloader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Written by the worker thread when the task ends and read by startDownload on the caller's
     * thread. It is true from just before the thread starts until download() exits.
     */
    private volatile boolean downloading = false;
    /**
     * Time in milliseconds of the last progress push to the notification, used to allow at most
     * one push per 2000 ms.
     */
    private long lastNotifyTime = 0;
    /**
     * Megabyte figures with two decimals: 5242880 bytes become 5242880 / 1048576 = "5.00".
     */
    DecimalFormat sizeFormat = new DecimalFormat("##0.00");
    /**
     * Built in startDownload and set to null once a download completes or reaches 100 percent, so
     * the next startDownload builds a new one.
     */
    private DownloadNotifier notification;
    /**
     * Most recent task, kept so that a repeat startDownload during a download can switch the task
     * to its new callback.
     */
    private ApkDownloadTask downloader;

    private AppUpdateDownloader() {
    }

    class ApkDownloadTask implements Runnable {

        // update apk url
        String url;

        // Context
        private Context context;

        // 进度回调
        DownloadCallback listener;

        /**
         * When false the task never touches the notification; startDownload always passes true.
         */
        private final boolean showNotification;

        /**
         * Later progress, finish and error events go to the new callback, which is how a second
         * startDownload takes over a running download.
         */
        public void setListener(DownloadCallback listener) {
            this.listener = listener;
        }

        ApkDownloadTask(Context cxt, String strUrl, DownloadCallback dl, boolean showNotification) {
            url = strUrl;
            LogUtils.d("UpdateDownloader", "downloadUrl=" + strUrl);
            this.listener = dl;
            this.showNotification = showNotification;
            this.context = cxt;
        }

        public void run() {
            download();
        }

        @SuppressWarnings("resource")
        void download() {
            synchronized (this) {
                LogUtils.d("UpdateDownloader.DownloadThread", "UpdateService download");

                // Start is reported before any checks, so a listener can receive start and then an
                // immediate error.
                if (listener != null) {
                    listener.onDownloadStart(url);
                }

                if (TextUtils.isEmpty(url) || !StorageUtils.isSdcardAvailable()) {
                    if (listener != null) {
                        listener.onDownloadError(url);
                    }
                    // These early returns come before the try block, so they clear the flag and
                    // clean up here rather than in finally.
                    downloading = false;
                    cleanUpdateFiles(this.context);
                    return;
                }

                // hasEnoughSpace needs the SD card present and at least 100 MB free.
                if (!hasEnoughSpace()) {
                    if (listener != null) {
                        listener.onDownloadError(url);
                    }
                    downloading = false;
                    cleanUpdateFiles(this.context);
                    return;
                }

                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                File newFile = null;
                HttpURLConnection connection = null;
                try {
                    // The file is created if missing; the FileOutputStream opened later truncates
                    // any earlier contents.
                    newFile = new File(AppUpdateManager.getInstance().getApkPath(context, url));
                    if (!newFile.exists()) {
                        newFile.createNewFile();
                    }
                    long downloadSize = 0;
                    long totalSize = 0;
                    URL rUrl = new URL(url);
                    // When the network reports a proxy host, the connection goes through it as an
                    // HTTP proxy on port 80.
                    String proxyIp = NetworkUtils.getProxyHost(context);
                    Proxy proxy = null;
                    if (!TextUtils.isEmpty(proxyIp)) {
                        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, 80));
                    }
                    if (proxy != null)
                        connection = (HttpURLConnection) rUrl.openConnection(proxy);
                    else
                        connection = (HttpURLConnection) rUrl.openConnection();

                    connection.setRequestMethod("GET");
                    // downloadSize is still 0 here, so the header sent is "bytes=0-".
                    String range = "bytes=" + downloadSize + "-";
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("RANGE", range);
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);

                    connection.setUseCaches(false);
                    // This setter is static and applies to every HttpURLConnection in the process,
                    // not only this one.
                    HttpURLConnection.setFollowRedirects(true);
                    // With identity encoding, the bytes read should equal Content-Length, which
                    // the size check after the loop relies on.
                    connection.setRequestProperty("Accept-Encoding", "identity");

                    connection.connect();
                    // Any status below 300, such as 200 or 206, is read as the body.
                    // getContentLength gives -1 when the header is absent, which makes totalSize
                    // -1.
                    if (connection.getResponseCode() < 300) {
                        // Normal Responses
                        long nFileLength = connection.getContentLength();
                        totalSize = downloadSize + nFileLength;

                        inputStream = connection.getInputStream();

                    } else {
                        // For 3xx and above, Content-Range is read as an int with default 0. A
                        // positive value no larger than the bytes held counts as finished, and
                        // anything else as an error.
                        long downloadFileLength = connection.getHeaderFieldInt("Content-Range", 0);
                        if (downloadFileLength > 0) {
                            if (downloadSize >= downloadFileLength) {
                                if (listener != null) {
                                    listener.onDownloadFinished(url);
                                }

                                if (showNotification) {
                                    updateNotification(this.context, 0, downloadFileLength, 4);
                                }
                                return;
                            } else {
                                if (listener != null) {
                                    listener.onDownloadError(url);
                                }
                                return;
                            }
                        } else {
                            if (listener != null) {
                                listener.onDownloadError(url);
                            }
                            return;
                        }
                    }

                    // Each pass reads, writes and flushes at most 100 * 1024 = 102400 bytes.
                    byte[] buffer = new byte[100 * 1024];
                    int length = -1;
                    fileOutputStream = new FileOutputStream(newFile);
                    while ((length = inputStream.read(buffer, 0, 100 * 1024)) != -1) {
                        // Checked on each pass, so a file deleted mid-download aborts with an
                        // error.
                        if (newFile == null || !newFile.exists()) {
                            if (listener != null) {
                                listener.onDownloadError(url);
                            }
                            return;
                        }

                        if (!hasEnoughSpace()) {
                            if (listener != null) {
                                listener.onDownloadError(url);
                            }
                            return;
                        }

                        // The content type is fixed for the connection, so an HTML type stops the
                        // loop on its first pass. It uses break, not return, so the size check
                        // below still runs.
                        if (connection.getContentType() != null
                                && connection.getContentType().toLowerCase(Locale.ENGLISH).contains("html")) {
                            // an HTML page came back instead of the apk
                            if (listener != null) {
                                listener.onDownloadError(url);
                            }
                            break;
                        }
                        fileOutputStream.write(buffer, 0, length);
                        fileOutputStream.flush();
                        // For example, three full reads give 3 × 102400 = 307200 bytes.
                        downloadSize = downloadSize + (long) length;

                        if (listener != null) {
                            listener.onDownloadProgress(url, downloadSize, totalSize);
                        }

                        if (showNotification) {
                            updateNotification(this.context, downloadSize, totalSize, 1);
                        }
                    }

                    // A download is finished when the byte count equals a known positive total, or
                    // when the total is unknown (-1) and at least one byte arrived. For example,
                    // 307200 of 307200 finishes, 5000 with total -1 finishes, and 200000 of 307200
                    // is an error.
                    if ((downloadSize == totalSize && totalSize > 0) || (totalSize < 0 && downloadSize > 0)) {
                        if (listener != null) {
                            listener.onDownloadFinished(url);
                        }

                        if (showNotification) {
                            updateNotification(this.context, downloadSize, totalSize, 4);
                        }

                    } else if (listener != null) {
                        listener.onDownloadError(url);
                    }

                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a read taking longer than 30
                    // seconds, ends up here as an error.
                    if (listener != null) {
                        listener.onDownloadError(url);
                    }

                    LogUtils.e(e);
                } finally {
                    // finally also runs for the returns inside try (Content-Range, missing file,
                    // low space), so each of those exits resets the flag, closes the streams and
                    // cleans up.
                    downloading = false;
                    LogUtils.d("UpdateDownloader", "下载wan");
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e1) {
                        }
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e1) {
                        }

                    }

                    cleanUpdateFiles(this.context);
                }
            }
        }

        private boolean hasEnoughSpace() {
            boolean hasEnoughSpace = true;
            // The threshold is 100 * 1024 * 1024 = 104857600 bytes.
            if (!StorageUtils.isSdcardAvailable() || StorageUtils.getAvailableSize() < 100 * 1024 * 1024) {
                hasEnoughSpace = false;
            }
            return hasEnoughSpace;
        }
    }

    public void startDownload(Context context, AppVersionWrapper versionWrapper) {

        if (notification == null) {
            notification = new DownloadNotifier(context, new NotificationInfo(context.getString(R.string.start_update),
                    context.getString(R.string.update_text), new Intent()), 1000);
        }

        // Each call makes a new callback. If a download is running, the callback replaces that
        // task's listener instead of starting a second download.
        ForeDownloadCallback foreDownloadCallback = new SohuTvForeDownloadCallback(context, versionWrapper);

        if (downloading) {
            LogUtils.d("UpdateDownloader", "downloadSohuTvApk return" + this.toString());
            if (downloader != null) {
                downloader.setListener(foreDownloadCallback);
            }
            return;
        }

        // Missing or invalid version data cleans up and returns without downloading.
        if (null == versionWrapper || !versionWrapper.isDataCorrect()) {
            cleanUpdateFiles(context);
            return;
        }

        downloader = null;

        final AppVersionWrapper oldWrapper = AppVersionStore.getInstance().loadWrapper(context);

        if (oldWrapper != null) {
            final String strSavePath = AppUpdateManager.getInstance().getApkPath(context, versionWrapper.getUpdateurl());

            // && binds tighter than ||, so the API 21 test guards only isValidApk. With the same
            // version and a file that passes either check, the callback is told the download
            // finished and no download starts.
            if (versionWrapper.getLatestver().equals(oldWrapper.getLatestver())
                    && (ApkUtils.isApkFileValid(strSavePath, context)
                    || Build.VERSION.SDK_INT >= 21 && AppUpdateDownloader.isValidApk(strSavePath, context))) {
                // already downloaded
                LogUtils.d("UpdateDownloader", "downloadSohuTvApk onSuccess" + this.toString());
                foreDownloadCallback.onDownloadFinished(versionWrapper.getUpdateurl());
                cleanUpdateFiles(context);
                return;
            }
        }

        // downloading becomes true before thread.start, so a call that arrives before run() begins
        // still sees a download in progress.
        downloader = new ApkDownloadTask(context, versionWrapper.getUpdateurl(), foreDownloadCallback, true);
        if (downloader != null) {
            Thread thread = new Thread(downloader);
            LogUtils.d("UpdateDownloader", "开始下载" + this.toString());
            downloading = true;
            thread.start();
        }
    }

    /**
     * Flag 4 cancels and drops the notifier. Otherwise the percentage comes from 100 × done /
     * total: 52428800 of 104857600 gives 50 and the text "50.00M/100.00M".
     */
    private void updateNotification(Context context, long contentSize, long totalSize, int flag) {
        if (notification != null) {
            if (flag == 4) {
                notification.cancel();
                notification = null;
            } else {
                int progress = (int) (100L * contentSize / totalSize);
                String contentSizeTxt = sizeFormat.format(contentSize / (float) (1024 * 1024));
                String totalSizeTxt = sizeFormat.format(totalSize / (float) (1024 * 1024));
                notification.getInfo().setTitle(context.getString(R.string.update_text));

                // Progress pushes are rate-limited to one per 2000 ms, so most chunk updates
                // change only the title.
                if (flag == 1 && System.currentTimeMillis() - lastNotifyTime > 2000) {
                    notification.updateProgress(progress,
                            contentSizeTxt + "M/" + totalSizeTxt + "M");
                    lastNotifyTime = System.currentTimeMillis();
                }

                // At 100 percent the title switches to the completion text and the bar is set
                // full. The block below then cancels and clears the notifier.
                if (flag == 2 || progress >= 100) {
                    notification.getInfo().setTitle(context.getString(R.string.update_over));
                    notification.updateProgress(100,
                            totalSizeTxt + "M/" + totalSizeTxt + "M");
                }

                if (progress >= 100) {
                    notification.cancel();
                    notification = null;
                }
            }
        }
    }

    /**
     * Returns true only when the path is non-blank, the file exists and PackageManager parses it
     * as an archive with a non-blank package name.
     */
    public static boolean isValidApk(String strFilePath, Context context) {
        if (StringUtils.isNotBlank(strFilePath)) {
            PackageManager pmPackageManager = context.getPackageManager();
            if (FileUtils.isFileExist(strFilePath)) {
                PackageInfo pkgInfo = pmPackageManager.getPackageArchiveInfo(strFilePath, PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null && StringUtils.isNotBlank(pkgInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to AppUpdateManager.stopUpdate. It runs on each exit from a download and on
     * startDownload's invalid-data and already-downloaded returns.
     */
    private void cleanUpdateFiles(Context context) {
        AppUpdateManager.getInstance().stopUpdate(context);
    }
}
