/*
 * Checks external storage by delegating to StorageUtils.isSdcardAvailable.
 */
package com.android.sohu.sdk.common.toolbox;

public class SdcardUtils {

    public static boolean isSdcardAvailable() {
        return StorageUtils.isSdcardAvailable();
    }
}
