package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreference;
import com.sohu.sohuvideo.sdk.android.preferences.BaseSettingPreference;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUidPreference;

/**
 * 该类用于读取和设置preference
 * 
 */
public class BasePreferenceTools {

    // region BaseConfig
    /**
     * 更新oldUid
     * @param context
     * @param uid
     * @return
     */
    public static boolean updateOldUid(Context context, String uid) {
        // Every call builds a fresh preference wrapper and caches nothing, so each read and write
        // goes straight to the stored preference.
        final BaseConfigPreference userInfo = new BaseConfigPreference(context);
        return userInfo.updateOldUid(uid);
    }

    /**
     * 获取OldUid
     * @param context
     * @return
     */
    public static String getOldUid(Context context) {
        final BaseConfigPreference userInfo = new BaseConfigPreference(context);
        return userInfo.getOldUid();
    }

    /**
     * 获取NewUid
     * @param context
     * @return
     */
    public static String getNewUid(Context context) {
        final BaseConfigPreference userInfo = new BaseConfigPreference(context);
        return userInfo.getNewUid();
    }

    /**
     * 更新NewUid
     * @param context
     * @param uid
     * @return
     */
    public static boolean updateNewUid(Context context, String uid) {
        // Returns the result reported by the preference update, so callers can tell a failed write
        // from a successful one.
        final BaseConfigPreference userInfo = new BaseConfigPreference(context);
        return userInfo.updateNewUid(uid);
    }

    /**
     * 获取NewGid
     * @param context
     * @return
     */
    public static String getNewGid(Context context) {
        return new BaseConfigPreference(context).getNewGid();
    }

    /**
     * 更新NewGid
     * @param context
     * @param value
     * @return
     */
    public static boolean updateNewGid(Context context, String value) {
        final BaseConfigPreference userInfo = new BaseConfigPreference(context);
        return userInfo.updateNewGid(value);
    }

    /**
     * 获取SohuUAVersion
     * @param context
     * @return
     */
    public static String getSohuUAVersion(Context context) {
        final BaseConfigPreference configInfo = new BaseConfigPreference(context);
        return configInfo.getSohuUAVersion();
    }

    /**
     * 更新SohuUAVersion
     * @param context
     * @param sohuUAVersion
     */
    public static void updateSohuUAVersion(Context context, String sohuUAVersion) {
        final BaseConfigPreference configInfo = new BaseConfigPreference(context);
        // Unlike the uid setters, the result of this update is discarded.
        configInfo.updateSohuUAVersion(sohuUAVersion);
    }

    /**
     * 获取SohuUAValue
     * @param context
     * @return
     */
    public static String getSohuUAValue(Context context) {
        final BaseConfigPreference configInfo = new BaseConfigPreference(context);
        return configInfo.getSohuUAValue();
    }

    /**
     * 更新SohuUAValue
     * @param context
     * @param sohuUAValue
     */
    public static void updateSohuUAValue(Context context, String sohuUAValue) {
        final BaseConfigPreference configInfo = new BaseConfigPreference(context);
        configInfo.updateSohuUAValue(sohuUAValue);
    }

    /**
     * 获取DevicePid
     * @param context
     * @return
     */
    public static String getDevicePid(Context context) {
        final BaseConfigPreference configInfo = new BaseConfigPreference(context);
        return configInfo.getDevicePid();
    }

    /**
     * 更新DevicePid
     * @param context
     * @param pid
     * @return
     */
    public static boolean updateDevicePid(Context context, String pid) {
        final BaseConfigPreference configInfo = new BaseConfigPreference(context);
        return configInfo.updateDevicePid(pid);
    }

    /**
     * 获取V470 Uid （ve非登陆用户唯一标识）
     * 
     * @param context
     * @return
     */
    public static String getV470Uid(Context context) {
        // The V470 uid and its upload flag live in BaseUidPreference, separate from the old and
        // new uid kept in BaseConfigPreference.
        final BaseUidPreference basePreference = new BaseUidPreference(context);
        return basePreference.getV470Uid();
    }

    /**
     * 更新本地V470 Uid
     * 
     * @param context
     * @param uid
     */
    public static boolean updateV470Uid(Context context, String uid) {
        // The uid value itself is written to the debug log.
        LogUtils.d("UID", "PreferenceTools updateV470Uid uid : " + uid);
        final BaseUidPreference basePreference = new BaseUidPreference(context);
        return basePreference.updateV470Uid(uid);
    }

    /**
     * 获取ve非登陆用户唯一标识是否成功上传到服务器标记
     * 
     * @param context
     */
    public static boolean isUploadV470UidSuccess(Context context) {
        final BaseUidPreference basePreference = new BaseUidPreference(context);
        return basePreference.isUploadV470UidSuccess();
    }

    /**
     * 更新ve非登陆用户唯一标识是否成功上传到服务器标记
     * 
     * @param context
     * @param success
     * @return
     */
    public static boolean updateUploadV470UidState(Context context, boolean success) {
        final BaseUidPreference basePreference = new BaseUidPreference(context);
        // Stores only the flag. Callers set it after an upload attempt and read it back via
        // isUploadV470UidSuccess.
        return basePreference.updateUploadV470UidState(success);
    }

    // endregion

    
    
    // region BaseSetting
    /**
     * 获取缓存下载目录名称
     * 
     * @param context
     * @return
     */
    public static String getOptStorageName(Context context) {
        // Storage name and path are kept in BaseSettingPreference, not with the config values
        // above. Name and path are stored independently, and callers keep them consistent.
        return new BaseSettingPreference(context).getOptStorageName();
    }

    /**
     * 设置缓存下载文件目录名称标记
     * 
     * @param context
     * @param name
     */
    public static boolean setOptStorageName(Context context, String name) {
        return new BaseSettingPreference(context).updateOptStorageName(name);
    }

    /**
     * 获取缓存下载目录路径
     * 
     * @param context
     * @return
     */
    public static String getOptStoragePath(Context context) {
        return new BaseSettingPreference(context).getOptStoragePath();
    }

    /**
     * 更新缓存下载目录路径
     * 
     * @param context
     * @param path
     */
    public static boolean setOptStoragePath(Context context, String path) {
        return new BaseSettingPreference(context).updateOptStoragePath(path);
    }
    // endregion

    
    
    // region 首次安装本应用
    /**
     * 判断是否第一次安装本应用
     * @param context
     * @return
     */
    public static boolean isFirstInstallSohuvideoApp(Context context) {
        // The context is passed again to the preference method in addition to the constructor.
        return new BaseConfigPreference(context).isFirstInstallSohuvideoApp(context);
    }

    /**
     * 更新是否第一次安装本应用
     * @param context
     * @param b
     * @return
     */
    public static boolean updateFirstInstallSohuvideoApp(Context context, boolean b) {
        return new BaseConfigPreference(context).setFirstInstallSohuvideoApp(context, b);
    }
    // endregion
    
    

    // region ShowGuideVersion
    /**
     * 返回存储指引图标的版本号
     * @param context
     * @return
     */
    public static int getShowGuideVersion(Context context) {
        // The preference method name getShowGuideVerion is kept as it stands; the stored value is
        // an int version.
        return new BaseConfigPreference(context).getShowGuideVerion();
    }

    /**
     * 存储指引图版本号
     * @param context
     * @param version
     * @return
     */
    public static boolean updateShowGuideVersion(Context context, int version) {
        return new BaseConfigPreference(context).setShowGuideVersion(version);
    }
    // endregion

}
