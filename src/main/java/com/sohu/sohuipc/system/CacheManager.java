/*
 * Measures and deletes the app's data and image cache directories obtained from CacheUtils.
 * getCacheSizeText sums both trees through the recursive getDirSize and formats the total, while
 * clearCache removes both directories.
 */
package com.sohu.sohuipc.system;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.center.tools.CacheUtils;

import java.io.File;

public class CacheManager {

    /**
     * 清除IPC内部缓存
     */
    public static void clearCache() {
        File dataDir = CacheUtils.getDataCacheDir();
        File imageDir = CacheUtils.getImageCacheDir();

        FileUtils.deleteFile(dataDir);
        FileUtils.deleteFile(imageDir);
    }

    /**
     * 获取内部缓存大小
     *
     * @return 缓存大小的文本
     */
    public static String getCacheSizeText() {
        File dataDir = CacheUtils.getDataCacheDir();
        File imageDir = CacheUtils.getImageCacheDir();
        long totalSize = 0L;

        String sizeText = null;
        try {
            long dataSize = 0L;
            if (dataDir != null) {
                dataSize = getDirSize(dataDir);
            }
            long imageSize = 0L;
            if (imageDir != null) {
                imageSize = getDirSize(imageDir);
            }
            // For example, 2000 bytes of data plus 3000 bytes of images give 5000, which is passed
            // to the formatter.
            totalSize = dataSize + imageSize;
            sizeText = TimeFormatUtils.formatFileSize(totalSize);
        } catch (Exception e) {
            LogUtils.e(e);
            // Any failure yields an empty string rather than null, so callers can show the result
            // directly.
            sizeText = "";
        }
        return sizeText;
    }

    /**
     * 获取文件大小
     *
     * @param dir
     * @return
     * @throws Exception
     */
    public static long getDirSize(File dir) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path; the resulting
            // exception is caught below, and the size counted so far is returned.
            File[] fList = dir.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    // Subdirectories are summed recursively, so a 100-byte file plus a subfolder
                    // holding a 50-byte file gives 150.
                    size = size + getDirSize(fList[i]);
                } else {
                    size = size + fList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }
}
