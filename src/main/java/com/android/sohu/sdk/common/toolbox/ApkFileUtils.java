/*
 * Checks an APK file by passing path and context straight to ApkUtils.isApkFileValid.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;

public class ApkFileUtils {

    public static boolean isApkFileValid(String path, Context context) {
        return ApkUtils.isApkFileValid(path, context);
    }
}
