/*
 * Reads device fields from Build and the processor count from the Java runtime; getOsVersion and
 * getVersionRelease return the same release string as getSystemVersion.
 */
package com.android.sohu.sdk.common.toolbox;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 系统版本号，如 "7.1.1"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return getSystemVersion();
    }

    public static String getVersionRelease() {
        return getSystemVersion();
    }

    public static int getSdkInt() {
        // Numeric API level, e.g. 25 for release 7.1.1.
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * CPU 核数
     */
    public static int getProcessNum() {
        return Runtime.getRuntime().availableProcessors();
    }
}
