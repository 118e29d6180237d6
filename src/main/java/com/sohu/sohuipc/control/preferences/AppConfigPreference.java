/*
 * Gives typed read and write access to named entries in the key/value store kept by
 * BaseConfigPreference: permission-checked flags, a monitor switch, first-send and last-send
 * records, the RTP player voice state, a stream server URL, saved Wi-Fi info, the last tip id and
 * three push tokens. Each entry pairs a private key string with a getter that supplies a default
 * and a setter that calls updateValue. Defaults differ by entry: permission flags and voice
 * default to false, the first-send flag to true, the last-send time to 0, strings to "" and the
 * tip id to -1. Some setters return updateValue's boolean and others discard it. No state is held
 * here beyond the base store.
 */
package com.sohu.sohuipc.control.preferences;

import android.content.Context;

import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreference;

public class AppConfigPreference extends BaseConfigPreference {

    /**
     * The context goes straight to the base class; this class keeps no fields of its own apart
     * from the key constants.
     */
    public AppConfigPreference(Context context) {
        super(context);
    }

    /**
     * Key strings are the stored names, so renaming one makes existing saved values unreachable
     * under the new name.
     */
    private static final String KEY_CAMERA_PERMISSION_CHECKED = "has_checked_camera_permission";
    public boolean isCameraPermissionChecked() {
        // Reads false until a setter stores true, so a fresh store reports that no check has
        // happened yet.
        return getBoolean(KEY_CAMERA_PERMISSION_CHECKED, false);
    }
    public void setCameraPermissionChecked(boolean enable) {
        updateValue(KEY_CAMERA_PERMISSION_CHECKED, enable);
    }

    private static final String KEY_LOCATION_PERMISSION_CHECKED = "has_checked_location_permission";
    public boolean isLocationPermissionChecked() {
        return getBoolean(KEY_LOCATION_PERMISSION_CHECKED, false);
    }
    public void setLocationPermissionChecked(boolean enable) {
        updateValue(KEY_LOCATION_PERMISSION_CHECKED, enable);
    }

    private static final String KEY_READ_CONTACTS_PERMISSION_CHECKED = "has_checked_read_contacts_permission";
    public boolean isReadContactsPermissionChecked() {
        return getBoolean(KEY_READ_CONTACTS_PERMISSION_CHECKED, false);
    }
    public void setReadContactsPermissionChecked(boolean enable) {
        updateValue(KEY_READ_CONTACTS_PERMISSION_CHECKED, enable);
    }

    private static final String KEY_STORAGE_PERMISSION_CHECKED = "has_checked_storage_permission";
    public boolean isStoragePermissionChecked() {
        return getBoolean(KEY_STORAGE_PERMISSION_CHECKED, false);
    }
    public void setStoragePermissionChecked(boolean enable) {
        updateValue(KEY_STORAGE_PERMISSION_CHECKED, enable);
    }

    private static final String KEY_MIC_PERMISSION_CHECKED = "has_checked_mic_permission";
    public boolean isMicPermissionChecked() {
        return getBoolean(KEY_MIC_PERMISSION_CHECKED, false);
    }
    public void setMicPermissionChecked(boolean enable) {
        updateValue(KEY_MIC_PERMISSION_CHECKED, enable);
    }

    private static final String KEY_MONITOR_SWITCH_OPEN = "is_monitor_switch_open";
    /**
     * Only a writer is defined for this key in this class; reading it needs the key directly.
     */
    public void setMonitorSwitchOpen(boolean open) {
        updateValue(KEY_MONITOR_SWITCH_OPEN, open);
    }

    private static final String KEY_FIRST_SEND_BD_STAT = "first_send_bd_stat";
    public boolean isFirstSendBdStat(Context context) {
        // Defaults to true, so this reports true on a new store until the setter writes false.
        return getBoolean(KEY_FIRST_SEND_BD_STAT, true);
    }
    public boolean setFirstSendBdStat(Context context, boolean isFirstSendBdStat) {
        // Returns updateValue's result, unlike the void setters for the permission flags.
        return updateValue(KEY_FIRST_SEND_BD_STAT, isFirstSendBdStat);
    }

    private static final String KEY_BD_STAT_LAST_SEND_TIME = "bd_stat_last_send_time";
    public long getBdStatLastSendTime() {
        // Returns 0 when no send time has been stored yet.
        return getLong(KEY_BD_STAT_LAST_SEND_TIME, 0);
    }
    public boolean setBdStatLastSendTime(long sendTime) {
        return updateValue(KEY_BD_STAT_LAST_SEND_TIME, sendTime);
    }


    private static final String KEY_LOG_SWITCH_PERMISSION_CHECKED = "has_checked_log_switch_permission";
    public boolean isLogSwitchPermissionChecked() {
        return getBoolean(KEY_LOG_SWITCH_PERMISSION_CHECKED, false);
    }

    public void setLogSwitchPermissionChecked(boolean enable) {
        updateValue(KEY_LOG_SWITCH_PERMISSION_CHECKED, enable);
    }

    private static final String KEY_RTP_PLAYER_VOICE_ON = "is_rtp_player_voice_on";

    public void setRtpPlayerVoiceOn(boolean isVoiceOn) {
        updateValue(KEY_RTP_PLAYER_VOICE_ON, isVoiceOn);
    }

    public boolean isRtpPlayerVoiceOn() {
        // Voice is treated as off until a true value is saved.
        return getBoolean(KEY_RTP_PLAYER_VOICE_ON, false);
    }

    private static final String KEY_STREAM_SERVER_URL = "stream_server_url";

    public void setStreamServerUrl(String url) {
        updateValue(KEY_STREAM_SERVER_URL, url);
    }

    public String getStreamServerUrl() {
        // Returns "" rather than null when unset, so callers test for emptiness.
        return getString(KEY_STREAM_SERVER_URL, "");
    }

    private static final String KEY_IPC_CONNECT_WIFI_INFO = "ipc_connect_wifi_info";

    public void setIpcConnectWifiInfo(String wifiInfo) {
        updateValue(KEY_IPC_CONNECT_WIFI_INFO, wifiInfo);
    }

    public String getIpcConnectWifiInfo() {
        return getString(KEY_IPC_CONNECT_WIFI_INFO, "");
    }

    private static final String KEY_LAST_TIP_ID = "last_tip_id";

    public void setLastTipId(int id) {
        updateValue(KEY_LAST_TIP_ID, id);
    }

    public int getLastTipId() {
        // Returns -1 when nothing is stored, so a stored -1 cannot be told apart from an absent
        // value.
        return getInt(KEY_LAST_TIP_ID, -1);
    }

    private static final String KEY_JI_GUANG_TOKEN = "jiguang_push_token";

    public boolean setJiguangPushToken(String token) {
        // The token is stored as given, and the caller receives updateValue's success flag.
        return updateValue(KEY_JI_GUANG_TOKEN, token);
    }

    public String getJiguangPushToken() {
        return getString(KEY_JI_GUANG_TOKEN, "");
    }

    private static final String KEY_JI_GUANG_HW_TOKEN = "jiguang_hw_push_token";

    public boolean setJiguangHwPushToken(String token) {
        return updateValue(KEY_JI_GUANG_HW_TOKEN, token);
    }

    public String getJiguangHwPushToken() {
        return getString(KEY_JI_GUANG_HW_TOKEN, "");
    }

    private static final String KEY_JI_GUANG_MZ_TOKEN = "jiguang_mz_push_token";

    public boolean setJiguangMzPushToken(String token) {
        return updateValue(KEY_JI_GUANG_MZ_TOKEN, token);
    }

    public String getJiguangMzPushToken() {
        return getString(KEY_JI_GUANG_MZ_TOKEN, "");
    }

}
