/*
 * Gives each subclass typed reads and single-key writes on one private SharedPreferences file,
 * opened by name in the constructor.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，每个子类对应一个偏好文件。构造时调用 initPreferenceChanges，子类在其中处理旧数据的迁移
 */
public abstract class BasePreference {
    private final SharedPreferences preferences;

    public BasePreference(Context context, String fileName) {
        // preferences is assigned before the hook runs, so the hook may already read and write;
        // subclass fields are not yet initialized at that point, because the superclass
        // constructor runs before them.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        initPreferenceChanges();
    }

    protected abstract void initPreferenceChanges();

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean updateValue(String key, String value) {
        // Each updateValue opens its own edit, and commit() writes synchronously, returning false
        // when the write fails.
        return preferences.edit().putString(key, value).commit();
    }

    public boolean updateValue(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean updateValue(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean updateValue(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }
}
