/*
 * Wraps AppVersionStorage in a singleton with synchronized methods, so concurrent load-modify-save
 * sequences on the stored version record do not interleave. recordExitShow raises the show count
 * and stamps the current time on the saved record, and does nothing when no record has been saved
 * yet.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;

import com.sohu.sohuipc.model.enums.AppVersionWrapper;

public class AppVersionStore {

    private static class AppVersionHolder {
        public static AppVersionStore INSTANCE = new AppVersionStore();
    }

    public static AppVersionStore getInstance() {
        return AppVersionHolder.INSTANCE;
    }

    private AppVersionStore() {
    }

    public synchronized AppVersionWrapper loadWrapper(Context context){
        return AppVersionStorage.loadVersion(context);
    }

    public synchronized void saveWrapper(Context context, AppVersionWrapper wrapper){
        AppVersionStorage.saveVersion(context, wrapper);
    }

    public synchronized void recordExitShow(Context context){
        AppVersionWrapper wrapper = AppVersionStorage.loadVersion(context);
        if (wrapper != null) {
            wrapper.addShowCount();
            wrapper.setLastExitShowTime(System.currentTimeMillis());
            AppVersionStorage.saveVersion(context, wrapper);
        }
    }
}
