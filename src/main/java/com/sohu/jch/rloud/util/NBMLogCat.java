/*
 * Logging front end. The static methods build a line from the tag, the level name and the message,
 * then hand it to the most recently constructed subclass instance, which may append it to a file
 * and always receives it through logging. Nothing is logged while releasAble is true or before any
 * instance exists.
 */
package com.sohu.jch.rloud.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class NBMLogCat {
    private static final String TAG = "RTC_log_" + Constants.getVersion();
    private static NBMLogCat instance;
    private static boolean releasAble = false;
    private Context context;
    private String fileName;
    private boolean fileAble;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd_HH-m-ss", Locale.CHINA);

    public NBMLogCat() {
        // Each constructor replaces the shared instance, so the last subclass built receives every
        // message.
        instance = this;
    }

    public NBMLogCat(Context context, boolean isFileAble, String path) {
        instance = this;
        this.fileAble = isFileAble;
        if (isFileAble) {
            this.context = context;
            // The path is prefixed as given, so it needs its own trailing separator.
            fileName = path + sdf.format(new Date()) + "log.txt";
        }
    }

    private void writeLog(String message) {
        if (fileAble) {
            LogFileWriter.logFile(context, fileName, message);
        }
    }

    public static void setReleasAble(boolean releasAble) {
        NBMLogCat.releasAble = releasAble;
    }

    public static void debug(String msg) {
        if (!releasAble)
            NBMLogCat.makeLog(LogLevel.DEBUG, msg);
    }

    public static void error(String msg) {
        if (!releasAble)
            NBMLogCat.makeLog(LogLevel.ERROR, msg);
    }

    public static void error(String msg, Throwable e) {
        if (!releasAble)
            NBMLogCat.makeLog(LogLevel.ERROR, msg);
    }

    public static void warn(String msg) {
        if (!releasAble)
            NBMLogCat.makeLog(LogLevel.WARN, msg);
    }

    public static void info(String msg) {
        if (!releasAble)
            NBMLogCat.makeLog(LogLevel.INFO, msg);
    }

    public enum LogLevel {
        DEBUG, ERROR, WARN, INFO
    }

    private static void makeLog(LogLevel level, String msg) {
        if (instance != null) {
            StringBuffer buffer = new StringBuffer(TAG);
            // For example, debug("x") produces "RTC_log_1.9.15 DEBUG: x", which goes to the file
            // first and then to logging.
            buffer.append(" ").append(level.name()).append(": ").append(msg);
            instance.writeLog(buffer.toString());
            instance.logging(level, buffer.toString());
        }
    }

    public abstract void logging(NBMLogCat.LogLevel level, String msg);

}
