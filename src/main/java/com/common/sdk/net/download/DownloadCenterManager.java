package com.common.sdk.net.download;

import android.content.Context;

import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.common.sdk.net.download.util.DownloadFileUtils;

/**
 * Sets up the download center's storage.
 */
public class DownloadCenterManager {

    /**
     * Sets up the cache root if no one has yet, then makes sure the download folder exists.
     */
    public static void init(Context context) {
        if (CacheUtils.getRootCacheDir() == null) {
            CacheUtils.initiateDirectory(context);
        }
        DownloadFileUtils.getDownloadDir();
    }
}
