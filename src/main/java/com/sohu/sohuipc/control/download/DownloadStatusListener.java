/*
 * Callbacks for a download's lifecycle; DownloadManager's MainThreadDispatcher forwards finish,
 * error and progress events here on the main thread.
 */
package com.sohu.sohuipc.control.download;

public interface DownloadStatusListener {
    /**
     * 完成
     */
    public void onFinished(DownloadRequest request);
    
    /**
     * 开始下载
     */
    public void onStart(DownloadRequest request);
    /**
     * 出错
     */
    public void onError(DownloadRequest request, int errorCode, String errorMsg);
    /**
     * 下载进度
     */
    public void onProgress(DownloadRequest task, long receivedBytes, long totalBytes, int status);
}
