/*
 * Gates debug and info output behind one process-wide static flag that starts false, so nothing is
 * logged until setEnabled(true) is called.
 */
package com.sohu.lib.media.log;

import android.util.Log;

/**
 * Player log switch: debug and info lines are written only while enabled.
 */
public class MediaLogger {
    private static final String TAG = "MediaLogger";

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Uses the fixed tag MediaLogger; the two-argument overloads take the caller's tag instead.
     */
    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
