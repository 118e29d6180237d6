/*
 * Events a downloader reports over the life of an update download, each identified by the download
 * URL.
 */
package com.sohu.sohuipc.control.appupdate;

public interface DownloadCallback {
    void onDownloadFinished(String downloadedUrl);

    void onDownloadStart(String downloadUrl);

    void onDownloadProgress(String downloadUrl, long downloadedLength, long totalLength);

    void onDownloadError(String downloadUrl);
}
