package com.sohu.player;

import android.os.Build;

/**
 * Where the decoder libraries are loaded from. Without an updated library path they come with the
 * app, named without prefix and suffix.
 */
public class SDKUpdateLib {
    private static String libPath = null;
    private static String libPrefix = "";
    private static String libSuffix = "";

    public static String getLibPath() {
        return libPath;
    }

    public static String getLibPrefix() {
        return libPrefix;
    }

    public static String getLibSuffix() {
        return libSuffix;
    }

    public static boolean isX86() {
        return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("x86");
    }
}
