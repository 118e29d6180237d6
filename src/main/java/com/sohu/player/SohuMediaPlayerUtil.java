/*
 * Static cache settings: a size limit in MB, a lifetime in seconds, and a folder named playercache
 * on external storage.
 */
package com.sohu.player;

import android.os.Environment;

import java.io.File;

/**
 * Settings of the player's download cache.
 */
public class SohuMediaPlayerUtil {
    /** In MB. */
    private static int cacheSize = 100;
    /** In seconds. */
    private static int cacheTime = 7 * 24 * 3600;

    public static int getCacheSize() {
        return cacheSize;
    }

    /**
     * The default is 7 × 24 × 3600 = 604800 seconds, one week.
     */
    public static int getCacheTime() {
        return cacheTime;
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "playercache";
    }
}
