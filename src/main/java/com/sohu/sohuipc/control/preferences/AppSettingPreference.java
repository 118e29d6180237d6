/*
 * Wraps the settings store of BaseSettingPreference, exposing a generic string read and key
 * removal by any caller-supplied key. It also passes change-listener registration through to the
 * underlying SharedPreferences, and has typed accessors for a log feedback time and an intro
 * display value.
 */
package com.sohu.sohuipc.control.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.sohuvideo.sdk.android.preferences.BaseSettingPreference;

/**
 * setting相关配置的key，放到settings sp中
 *
 */

public class AppSettingPreference extends BaseSettingPreference {

    public AppSettingPreference(Context context) {
        super(context);
    }

    public String getStringValue(String type) {
        // Any key may be read this way; a missing key yields "".
        return getString(type, "");
    }

    public boolean removeValue(String type) {
        return removeKey(type);
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Registers on the SharedPreferences returned by getPreference(); unregistering must pass
        // the same listener instance.
        getPreference().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreference().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The key text is the stored name, so changing its spelling would orphan existing values.
     */
    private static final String KEY_LOG_FEEDBACK_OPEN_TIME = "log_feedback_oepn_time";

    public long getLogFeedbackOpenTime() {
        // Returns -1 when no time has been saved.
        return getLong(KEY_LOG_FEEDBACK_OPEN_TIME, -1);
    }

    public boolean setLogFeedbackOpenTime(long value) {
        return updateValue(KEY_LOG_FEEDBACK_OPEN_TIME, value);
    }

    private static final String KEY_APP_INTRO_SHOW = "key_app_intro_show";

    public void setAppIntroShow(String value) {
        updateValue(KEY_APP_INTRO_SHOW, value);
    }

    public String getAppIntroShow() {
        return getString(KEY_APP_INTRO_SHOW, "");
    }
}
