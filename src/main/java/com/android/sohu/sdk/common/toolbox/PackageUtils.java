/*
 * Reports a package as installed when getPackageInfo finds it with flags 0; NameNotFoundException
 * is the only not-installed signal.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
