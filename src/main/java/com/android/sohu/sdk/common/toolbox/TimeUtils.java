/*
 * Turns milliseconds into mm:ss, or HH:mm:ss from one hour up or when showHour is set.
 */
package com.android.sohu.sdk.common.toolbox;

import java.util.Locale;

public class TimeUtils {

    /**
     * 毫秒格式化为 mm:ss，满一小时（或 showHour 为 true）时为 HH:mm:ss
     */
    public static String formatTime(int timeMs, boolean showHour) {
        // Negative input counts as zero and the remainder below a second is dropped; for example,
        // 3725000 ms is 3725 s, which gives 01:02:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0 || showHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
