package com.common.sdk.net.download.util;

import com.common.sdk.net.connect.http.center.tools.CacheUtils;

import java.io.File;

/**
 * Files of the download center.
 */
public class DownloadFileUtils {
    private static final String DOWNLOAD_DIR_NAME = "DOWNLOAD";

    /**
     * The DOWNLOAD folder under the cache root, created when missing. Null until the cache root
     * is set up (CacheUtils.initiateDirectory).
     */
    public static File getDownloadDir() {
        File root = CacheUtils.getRootCacheDir();
        if (root == null) {
            return null;
        }
        File dir = new File(root, DOWNLOAD_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
