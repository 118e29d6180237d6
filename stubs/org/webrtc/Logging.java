// Stand-in for WebRTC's Logging: writes to the Android log.
package org.webrtc;

import android.util.Log;

/**
 * Forwards each log level straight to android.util.Log.
 */
public class Logging {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
