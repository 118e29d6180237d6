/*
 * Each log call takes two independent paths: to logcat only while debug is set, and to a file
 * through writeLocal, which needs local logging enabled and a directory set. The flags and
 * directory are static and shared by every caller in the process, so setting them once affects all
 * later calls. Exception variants turn the stack trace into text so the file gets the same detail
 * as logcat.
 */
package com.android.sohu.sdk.common.toolbox;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：debug 开关打开时输出到 logcat，本地日志开关打开时追加写入本地日志目录下的 log.txt
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static final String LOCAL_LOG_FILE = "log.txt";

    private static boolean debug = false;
    private static boolean enableLocalLog = false;
    private static String localLogDir;

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setEnableLocalLog(boolean enable) {
        enableLocalLog = enable;
    }

    public static boolean isEnableLocalLog() {
        return enableLocalLog;
    }

    public static void setLocalLogDir(String dir) {
        localLogDir = dir;
    }

    public static String getLocalLogDir() {
        return localLogDir;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
        writeLocal("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
        writeLocal("I", tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        if (debug) {
            Log.w(tag, tr);
        }
        writeLocal("W", tag, Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
        writeLocal("E", tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        // An empty message makes the file entry start straight with a newline followed by the
        // stack trace.
        e(tag, "", tr);
    }

    public static void e(Throwable tr) {
        e(TAG, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.e(tag, msg, tr);
        }
        writeLocal("E", tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void p(String tag, String msg) {
        d(tag, msg);
    }

    public static void p(Object msg) {
        d(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable tr) {
        e(tr);
    }

    /**
     * Synchronized on the class, so lines from different threads are appended one at a time.
     */
    private static synchronized void writeLocal(String level, String tag, String msg) {
        // With local logging off or no directory set nothing is written, whatever the debug flag.
        if (!enableLocalLog || localLogDir == null) {
            return;
        }
        File dir = new File(localLogDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Locale.US keeps the timestamp digits ASCII on any device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            // Opened in append mode and closed after each line, so earlier lines survive and no
            // handle is held between calls.
            writer = new FileWriter(new File(dir, LOCAL_LOG_FILE), true);
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Reports through Log directly, not LogUtils.e, which would call writeLocal again for
            // the same failing file.
            Log.e(TAG, "write local log failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
