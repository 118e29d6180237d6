package com.sohu.sohuvideo.sdk.android.download.listener;

import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;

/**
 * Progress comes from both the engine's copy loop and ProgressResponseBody, so successive
 * totalCompleted values need not rise steadily. totalBytes is -1 when no length is known.
 */
public interface ILiteDownloadListener {
    /**
     * 下载失败
     *
     * @param request 下载请求
     * @param error   错误信息
     */
    void onDownloadFailed(LiteDownloadRequest request, LiteDownloadError error);

    /**
     * 下载完成
     *
     * @param request    下载请求
     * @param totalBytes 总的字数
     */
    void onDownloadComplete(LiteDownloadRequest request, long totalBytes);

    /**
     * 下载进度
     *
     * @param request        下载请求
     * @param totalCompleted 完成的字数
     * @param totalBytes     总的字数
     */
    void onDownloadProgress(LiteDownloadRequest request, long totalCompleted, long totalBytes);

}
