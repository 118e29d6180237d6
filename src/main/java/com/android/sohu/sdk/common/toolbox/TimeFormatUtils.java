/*
 * Formats a second count as HH:mm:ss; hours do not wrap, so 90061 seconds gives 25:01:01.
 */
package com.android.sohu.sdk.common.toolbox;

import java.util.Locale;

public class TimeFormatUtils {

    /**
     * 秒数格式化为 HH:mm:ss
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
