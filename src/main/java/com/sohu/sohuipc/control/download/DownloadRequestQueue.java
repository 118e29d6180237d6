/*
 * Declares the three callbacks a download reports through: finished, error with a code and a
 * message, and progress with total and downloaded byte counts and an int progress value.
 */
package com.sohu.sohuipc.control.download;

/**
 * 下载请求队列的回调定义
 */
public class DownloadRequestQueue {

    /**
     * 下载线程向队列回报结果，由 DownloadManager.MainThreadDispatcher 转到主线程
     */
    public interface DownloadListener {

        void onFinished(DownloadRequest request);

        void onError(DownloadRequest request, int errorCode, String errorMsg);

        void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
    }
}
