/*
 * Reads and writes app configuration values in the preference file named by FILE_NAME through the
 * inherited getString, getInt, getBoolean and updateValue calls, one key constant per value. Each
 * getter supplies a default that stands for nothing stored: an empty string for text, 0 for the
 * guide version and true for the first-install flag. Each update returns the boolean that
 * updateValue gives. Subclasses open the same file, so their keys share it with these and must not
 * reuse these key strings.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.BasePreference;

/**
 * App configuration kept in the preference file "config": ids of the device, the user agent, the
 * statistics keys and first-run flags. Subclasses add their own keys to the same file.
 */
public class BaseConfigPreference extends BasePreference {

    /**
     * Protected so subclasses open the same file; changing it points every key here at another
     * file and leaves the values already stored behind.
     */
    protected static final String FILE_NAME = "config";

    /**
     * The key strings are what is written to the file, so renaming one makes its getter fall back
     * to the default and lose the saved value; the old and new uid are kept under separate keys.
     */
    private static final String KEY_OLD_UID = "old_uid";
    private static final String KEY_NEW_UID = "new_uid";
    private static final String KEY_NEW_GID = "new_gid";
    private static final String KEY_SOHU_UA_VERSION = "ua_version";
    private static final String KEY_SOHU_UA_VALUE = "ua_value";
    private static final String KEY_DEVICE_PID = "device_pid";
    private static final String KEY_TKEY_INSTRUCTION = "tkey_instruction";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_SHOW_GUIDE_VERSION = "show_guide_version";

    public BaseConfigPreference(Context context) {
        super(context, FILE_NAME);
    }

    public String getOldUid() {
        return getString(KEY_OLD_UID, "");
    }

    public boolean updateOldUid(String uid) {
        return updateValue(KEY_OLD_UID, uid);
    }

    public String getNewUid() {
        return getString(KEY_NEW_UID, "");
    }

    public boolean updateNewUid(String uid) {
        return updateValue(KEY_NEW_UID, uid);
    }

    public String getNewGid() {
        return getString(KEY_NEW_GID, "");
    }

    public boolean updateNewGid(String gid) {
        return updateValue(KEY_NEW_GID, gid);
    }

    public String getSohuUAVersion() {
        return getString(KEY_SOHU_UA_VERSION, "");
    }

    public boolean updateSohuUAVersion(String version) {
        return updateValue(KEY_SOHU_UA_VERSION, version);
    }

    public String getSohuUAValue() {
        return getString(KEY_SOHU_UA_VALUE, "");
    }

    public boolean updateSohuUAValue(String value) {
        return updateValue(KEY_SOHU_UA_VALUE, value);
    }

    public String getDevicePid() {
        return getString(KEY_DEVICE_PID, "");
    }

    public boolean updateDevicePid(String pid) {
        return updateValue(KEY_DEVICE_PID, pid);
    }

    /**
     * The statistics keys, serialized; "" when none were fetched.
     */
    public String getTkeyInstruction() {
        return getString(KEY_TKEY_INSTRUCTION, "");
    }

    public boolean updateTKeyInstruction(String instruction) {
        return updateValue(KEY_TKEY_INSTRUCTION, instruction);
    }

    /**
     * True until set to false.
     */
    public boolean isFirstInstallSohuvideoApp(Context context) {
        return getBoolean(KEY_FIRST_INSTALL, true);
    }

    /**
     * Storing false makes isFirstInstallSohuvideoApp return false from then on, because the stored
     * value replaces the true default.
     */
    public boolean setFirstInstallSohuvideoApp(Context context, boolean first) {
        return updateValue(KEY_FIRST_INSTALL, first);
    }

    /**
     * 0 when no guide version was stored.
     */
    public int getShowGuideVerion() {
        return getInt(KEY_SHOW_GUIDE_VERSION, 0);
    }

    public boolean setShowGuideVersion(int version) {
        return updateValue(KEY_SHOW_GUIDE_VERSION, version);
    }

    /**
     * Left empty, so this class sets up nothing to run when a key of this file changes.
     */
    @Override
    protected void initPreferenceChanges() {
    }
}
