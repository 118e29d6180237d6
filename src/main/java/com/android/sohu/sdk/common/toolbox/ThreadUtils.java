/*
 * Tells whether the caller is on the main looper's thread, and hands work to the
 * background-priority pool.
 */
package com.android.sohu.sdk.common.toolbox;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInBackground(Runnable runnable) {
        ThreadPoolUtils.executeInBackground(runnable);
    }
}
