package com.sohu.sohuvideo.sdk.android.download.model;

/**
 * Why a lite download failed: no response, the target file could not be made, or the transfer
 * broke.
 */
public enum LiteDownloadError {
    LITE_DOWNLOAD_ERROR_CONNECT, LITE_DOWNLOAD_ERROR_FILE, LITE_DOWNLOAD_ERROR_READ
}
