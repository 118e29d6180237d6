/*
 * Static helpers that each build a fresh AppConfigPreference or AppSettingPreference for the given
 * context and read or write one value, so nothing is cached in this class. Each public setting is
 * stored through the preference accessor its method calls, whatever that accessor's name, so a
 * getter and its setter must keep calling the same accessor. The log-feedback switch stores a
 * start timestamp rather than a boolean, and isLogFeedbackSwitchOn treats it as on for 24 hours
 * after that time.
 */
package com.sohu.sohuipc.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuipc.control.preferences.AppConfigPreference;
import com.sohu.sohuipc.control.preferences.AppSettingPreference;

/**
 * 系统中相关Preference辅助类
 */
public class SystemPreferenceTools extends BasePreferenceTools {


    // ======= IPC项目相关Preference =======

    /**
     * 是否打开后台推送通知
     */
    public static boolean isNotifyEnabled(Context context) {
        // Read through AppConfigPreference's camera-permission flag; setNotifyEnabled writes that
        // same flag.
        return new AppConfigPreference(context).isCameraPermissionChecked();
    }

    /**
     * 是否打开后台推送通知
     */
    public static void setNotifyEnabled(Context context, boolean isNotifyEnabled) {
        new AppConfigPreference(context).setCameraPermissionChecked(isNotifyEnabled);
    }

    /**
     * 是否打开新消息提送声音
     */
    public static boolean isSoundEnabled(Context context) {
        // Shares its stored flag with setSoundEnabled via the location-permission accessors.
        return new AppConfigPreference(context).isLocationPermissionChecked();
    }

    /**
     * 是否打开新消息提送声音
     */
    public static void setSoundEnabled(Context context, boolean isSoundEnabled) {
        new AppConfigPreference(context).setLocationPermissionChecked(isSoundEnabled);
    }

    /**
     * 是否打开新消息提送震动
     */
    public static boolean isVibrateEnabled(Context context) {
        // Shares its stored flag with setVibrateEnabled via the read-contacts-permission
        // accessors.
        return new AppConfigPreference(context).isReadContactsPermissionChecked();
    }

    /**
     * 是否打开新消息提送震动
     */
    public static void setVibrateEnabled(Context context, boolean isVibrateEnabled) {
        new AppConfigPreference(context).setReadContactsPermissionChecked(isVibrateEnabled);
    }

    /**
     * 是否打开自动播放
     */
    public static boolean isAutoPlayEnabled(Context context) {
        // Shares its stored flag with setAutoPlayEnabled via the storage-permission accessors.
        return new AppConfigPreference(context).isStoragePermissionChecked();
    }

    /**
     * 是否打开自动播放
     */
    public static void setAutoPlayEnabled(Context context, boolean isAutoPlayEnabled) {
        new AppConfigPreference(context).setStoragePermissionChecked(isAutoPlayEnabled);
    }

    /**
     * 是否WIFI下仅自动播放
     */
    public static boolean isWifiOnlyEnabled(Context context) {
        // Shares its stored flag with setWifiOnlyEnabled via the mic-permission accessors.
        return new AppConfigPreference(context).isMicPermissionChecked();
    }

    /**
     * 是否WIFI下仅自动播放
     */
    public static void setWifiOnlyEnabled(Context context, boolean isWifiOnlyEnabled) {
        new AppConfigPreference(context).setMicPermissionChecked(isWifiOnlyEnabled);
    }

    /**
     * 是否打开自动更新
     */
    public static void setAutoUpdateEnabled(Context context, boolean isAutoUpdateEnabled) {
        new AppConfigPreference(context).setMonitorSwitchOpen(isAutoUpdateEnabled);
    }

    /**
     * 获取rtp缩略图本地路径
     *
     * @param rtp     rtp
     */
    public static String getRtpThumbnailPath(Context context, String rtp) {
        // The key is the rtp value with a fixed suffix, e.g. "abc" becomes "abcrtp_thumbnail"; a
        // null rtp becomes "nullrtp_thumbnail" by Java string concatenation.
        rtp += "rtp_thumbnail";
        return new AppSettingPreference(context).getStringValue(rtp);
    }

    /**
     * 是否存在rtp缩略图本地路径
     *
     * @param rtp     rtp
     */
    public static boolean hasRtpThumbnail(Context context, String rtp) {
        rtp += "rtp_thumbnail";
        // Uses the same key as getRtpThumbnailPath and returns the boolean that
        // AppSettingPreference.removeValue gives for it.
        return new AppSettingPreference(context).removeValue(rtp);
    }


// ============ 通用方法 ===========

    public static boolean getBooleanFlag(Context context, String key) {
        // A missing key reads as false.
        return getPreferenceBoolean(context, key, false);
    }

    /**
     * 获取布尔类型的配置项值
     */
    public static boolean getPreferenceBoolean(Context context, String key, boolean defValue) {
        return new AppSettingPreference(context).getBoolean(key, defValue);
    }

    public static boolean updatePreferenceBoolean(Context context, String key, boolean value) {
        // Returns whatever updateValue reports for the write.
        return new AppSettingPreference(context).updateValue(key, value);
    }

    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Pass the same listener object to unregisterPreferenceListener to stop callbacks.
        new AppSettingPreference(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        new AppSettingPreference(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * @param value {@code true} turn on ; {@code false} turn off
     * @return {@code true} success ; {@code false} fail
     */
    public static boolean applySwitch(Context context, boolean value) {
        // Stored via setFirstSendBdStat; isAutoUpdateEnabled reads the same value back through
        // isFirstSendBdStat.
        return new AppConfigPreference(context).setFirstSendBdStat(context, value);

    }

    public static boolean isAutoUpdateEnabled(Context context) {
        return new AppConfigPreference(context).isFirstSendBdStat(context);
    }

    /**
     * 返回24小时日志收集状态
     */
    public static boolean isLogFeedbackSwitchOn(Context context) {
        // -1 marks a failed read, since an Error from the preference read is caught and logged
        // below.
        long timeLineStamp = -1;
        try {
            timeLineStamp = new AppSettingPreference(context).getLogFeedbackOpenTime();
        } catch (Error e) {
            LogUtils.e("PreferenceTools", "getLogFeedbackSwitch() error!", e);
        }
        boolean isLortTimeLineOn = false;
        // On only for a past timestamp less than 86,400,000 ms old. For example, a time one hour
        // ago gives true, 25 hours ago gives false, 0 (written by setTimedFlag(false)) gives
        // false, and a future time gives false.
        if (timeLineStamp != 0 && timeLineStamp != -1 && System.currentTimeMillis() > timeLineStamp
                && System.currentTimeMillis() - timeLineStamp < 24 * 60 * 60 * 1000) {
            isLortTimeLineOn = true;
        }
        return isLortTimeLineOn;
    }

    /**
     * 设置24小时日志收集状态
     */
    public static boolean setTimedFlag(Context context, boolean value) {
        AppSettingPreference preference = new AppSettingPreference(context);
        // true stores the current time, which starts a fresh 24-hour window even if one is already
        // running; false stores 0, which isLogFeedbackSwitchOn reads as off.
        if (value) {
            return preference.setLogFeedbackOpenTime(System.currentTimeMillis());
        } else {
            return preference.setLogFeedbackOpenTime(0);
        }
    }


    /**
     * @return true:展示过
     */
    public static boolean isHintShown(Context context) {
        // Shares its stored flag with setHintShown through the log-switch-permission accessors.
        return new AppConfigPreference(context).isLogSwitchPermissionChecked();
    }

    /**
     * @param value   是否展示
     */
    public static void setHintShown(Context context, boolean value) {
        new AppConfigPreference(context).setLogSwitchPermissionChecked(value);
    }

    public static boolean isHintDismissed(Context context) {
        // Shares its stored flag with setHintDismissed through the RTP player voice accessors.
        return new AppConfigPreference(context).isRtpPlayerVoiceOn();
    }

    /**
     * @param value   是否关闭
     */
    public static void setHintDismissed(Context context, boolean value) {
        new AppConfigPreference(context).setRtpPlayerVoiceOn(value);
    }

    public static String getCachedToken(Context context) {
        // Returns the value that setCachedString stores through the stream-server-URL accessors.
        return new AppConfigPreference(context).getStreamServerUrl();
    }

    public static void setCachedString(Context context, String value) {
        new AppConfigPreference(context).setStreamServerUrl(value);
    }

    public static String getAppVersionCache(Context context) {
        // Returns the version string last written by saveAppVersion through the app-intro
        // accessor.
        return new AppSettingPreference(context).getAppIntroShow();
    }

    public static void saveAppVersion(Context context) {
        // Stores the running app's version, so getAppVersionCache returns it afterwards.
        String currentVersion = DeviceConstants.getAppVersion(context);
        new AppSettingPreference(context).setAppIntroShow(currentVersion);
    }

    public static void setCachedName(Context context, String value) {
        new AppConfigPreference(context).setIpcConnectWifiInfo(value);
    }

    public static String getCachedTitle(Context context) {
        // Returns the value that setCachedName stores through the IPC Wi-Fi info accessors.
        return new AppConfigPreference(context).getIpcConnectWifiInfo();
    }

    public static int getCachedCount(Context context) {
        // Shares its stored int with setCachedCount through the last-tip-id accessors.
        return new AppConfigPreference(context).getLastTipId();
    }

    public static void setCachedCount(Context context, int value) {
        new AppConfigPreference(context).setLastTipId(value);
    }

    public static boolean hasCachedString(Context context, String value) {
        // Writes value as the Jiguang push token and returns the setter's result; getCachedLabel
        // reads it back.
        return new AppConfigPreference(context).setJiguangPushToken(value);
    }

    public static String getCachedLabel(Context context) {
        return new AppConfigPreference(context).getJiguangPushToken();
    }

    public static String getCachedCode(Context context) {
        // Returns the value that isCachedPending writes as the Jiguang HW push token.
        return new AppConfigPreference(context).getJiguangHwPushToken();
    }

    public static boolean isCachedPending(Context context, String value) {
        return new AppConfigPreference(context).setJiguangHwPushToken(value);
    }

    public static String getCachedDetail(Context context) {
        // Returns the value that isCachedReady writes as the Jiguang Mz push token.
        return new AppConfigPreference(context).getJiguangMzPushToken();
    }

    public static boolean isCachedReady(Context context, String value) {
        return new AppConfigPreference(context).setJiguangMzPushToken(value);
    }

}
