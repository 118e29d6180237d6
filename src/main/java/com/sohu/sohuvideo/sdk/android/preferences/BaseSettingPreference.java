package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.BasePreference;

/**
 * User settings kept in the preference file "settings"; subclasses add their own keys to it.
 */
public class BaseSettingPreference extends BasePreference {

    protected static final String FILE_NAME = "settings";

    private static final String KEY_OPT_STORAGE_NAME = "opt_storage_name";
    private static final String KEY_OPT_STORAGE_PATH = "opt_storage_path";

    private final SharedPreferences preference;

    public BaseSettingPreference(Context context) {
        super(context, FILE_NAME);
        preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings file itself, e.g. to watch it for changes.
     */
    public SharedPreferences getPreference() {
        return preference;
    }

    public boolean removeKey(String key) {
        return preference.edit().remove(key).commit();
    }

    /**
     * Name of the storage the user picked for downloads; "" when none.
     */
    public String getOptStorageName() {
        return getString(KEY_OPT_STORAGE_NAME, "");
    }

    public boolean updateOptStorageName(String name) {
        return updateValue(KEY_OPT_STORAGE_NAME, name);
    }

    public String getOptStoragePath() {
        return getString(KEY_OPT_STORAGE_PATH, "");
    }

    public boolean updateOptStoragePath(String path) {
        return updateValue(KEY_OPT_STORAGE_PATH, path);
    }

    @Override
    protected void initPreferenceChanges() {
    }
}
