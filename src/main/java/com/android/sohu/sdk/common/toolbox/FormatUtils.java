/*
 * Formats a byte count by delegating to SizeFormatUtils.formatSize.
 */
package com.android.sohu.sdk.common.toolbox;

public class FormatUtils {

    public static String formatSize(long size) {
        return SizeFormatUtils.formatSize(size);
    }
}
