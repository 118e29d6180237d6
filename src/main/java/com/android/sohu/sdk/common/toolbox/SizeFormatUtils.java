/*
 * Divides a byte count by 1024 until it is below 1024 or reaches TB: 1048576 gives "1.0MB", 1023
 * gives "1023B", and 2^50 stops at "1024.0TB".
 */
package com.android.sohu.sdk.common.toolbox;

import java.util.Locale;

public class SizeFormatUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 字节数格式化，如 1536 -> "1.5KB"
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + UNITS[0];
        }
        return String.format(Locale.US, "%.1f", value) + UNITS[unit];
    }
}
