/*
 * Answers external-storage questions from Environment: mounted state, root path and free bytes.
 */
package com.android.sohu.sdk.common.toolbox;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static boolean isSdcardAvailable() {
        // Only MEDIA_MOUNTED counts; read-only mounting returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD 卡根目录，以 "/" 结尾
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    /**
     * SD 卡可用字节数
     */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casting before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
