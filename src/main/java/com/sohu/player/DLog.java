/*
 * Passes each call straight to android.util.Log at the level its name gives, with the caller's tag
 * and no on/off switch.
 */
package com.sohu.player;

import android.util.Log;

/**
 * Log lines of the player library.
 */
public class DLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
