/*
 * Stores one AppVersionWrapper as a string in the private "app_update" preferences under
 * "app_version", and keeps the last loaded or saved value in a static field.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;

public class AppVersionStorage {

    private static AppVersionWrapper cachedVersion;

    public static AppVersionWrapper loadVersion(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_update", Context.MODE_PRIVATE);

        String versionInfo = prefs.getString("app_version", "");

        try {
            // If deserializing throws, cachedVersion keeps its previous value, which is what gets
            // returned.
            cachedVersion = (AppVersionWrapper) FileUtils.stringToObject(versionInfo);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return cachedVersion;
    }

    public static void saveVersion(final Context context, AppVersionWrapper versionWrapper) {

        cachedVersion = versionWrapper;

        SharedPreferences prefs = context.getSharedPreferences("app_update", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("app_version", FileUtils.objectToString(versionWrapper));
        // apply commits in the background, while the in-memory preferences change at once.
        edit.apply();
    }
}
