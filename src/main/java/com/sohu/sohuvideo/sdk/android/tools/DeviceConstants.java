/*
 * Device and app values for requests, each read on demand. The app version and partner number are
 * cached in static fields after the first non-blank read. The user agent is cached in preferences
 * alongside the version it was built for. Most other getters read Build fields, system settings,
 * the telephony or Wi-Fi service, or files under / each time they are called. Failures are logged
 * and turned into "" rather than thrown to the caller.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Device and app values sent with requests and statistics. Values that cannot be read (no
 * permission, no SIM, no Wi-Fi) come back as "".
 */
public class DeviceConstants {

    private static final String TAG = "DeviceConstants";

    /**
     * Both caches are filled lazily; a blank value counts as unset, so a failed or blank read is
     * tried again on the next call.
     */
    private static String mAppVersion;
    private static String mPartnerNo;

    /**
     * Where the uid came from: 2 when it was read back from local storage, 0 before that.
     */
    private static int mGenType = 0;

    /**
     * Asks the package manager for the app's own versionName; if that throws, the cache stays
     * blank and "" is returned, so the lookup repeats next time.
     */
    public static String getAppVersion(Context context) {
        if (StringUtils.isBlank(mAppVersion)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                mAppVersion = info.versionName;
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        return mAppVersion == null ? "" : mAppVersion;
    }

    /**
     * Channel number, from the package, remembered per build.
     */
    public static String getPartnerNo(Context context) {
        // A blank answer from PropertiesHelper is not kept as final, so it is fetched again on
        // every call until it is non-blank.
        if (StringUtils.isBlank(mPartnerNo)) {
            mPartnerNo = PropertiesHelper.getInstance().getPartnerNo(context);
        }
        return mPartnerNo;
    }

    /**
     * Unlike the partner number, the build number is not cached here; each call goes to
     * PropertiesHelper.
     */
    public static String getBuildNo() {
        return PropertiesHelper.getInstance().getBuildNo();
    }

    public static String getPlatform() {
        return BaseAppConstants.PLATFORM_PHONE;
    }

    public static String getPoid() {
        return BaseAppConstants.POID;
    }

    public static String getApiKey() {
        return BaseAppConstants.API_KEY;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getHWSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * User agent of the app's own requests: system, model, package and app version. Kept in
     * preferences and made again when the app version changes.
     */
    public static String getAppUserAgent(Context context) {
        // The saved agent is reused only if it is non-blank and was saved for the current version.
        // For example, saved for "5.0" while the app now reports "5.1": it is rebuilt and both
        // preferences are overwritten.
        String saved = BasePreferenceTools.getSohuUAValue(context);
        String version = getAppVersion(context);
        if (StringUtils.isNotBlank(saved) && version.equals(BasePreferenceTools.getSohuUAVersion(context))) {
            return saved;
        }
        // Example shape: "Android 9; Maker Model; com.example.app/5.1", using the same version
        // string that is stored next to it.
        String ua = "Android " + getSystemVersion() + "; " + getManufacturer() + " " + getDeviceModel()
                + "; " + context.getPackageName() + "/" + version;
        BasePreferenceTools.updateSohuUAValue(context, ua);
        BasePreferenceTools.updateSohuUAVersion(context, version);
        return ua;
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID can come back null; it is mapped to "" so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI(Context context) {
        try {
            // Without phone-state permission getDeviceId throws a SecurityException; it is caught
            // and "" is returned.
            String imei = getTelephonyManager(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String imsi = getTelephonyManager(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }

    /**
     * Mobile network code: the digits after the 3-digit country code of the SIM operator.
     */
    public static String getMnc(Context context) {
        try {
            String operator = getTelephonyManager(context).getSimOperator();
            // The SIM operator is the country code followed by the network code, e.g. "46001"
            // gives "01". An operator of three characters or fewer, or null, gives "".
            return operator != null && operator.length() > 3 ? operator.substring(3) : "";
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; a missing service or a null
            // connection info ends in "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }

    /**
     * The "Serial" line of /proc/cpuinfo.
     */
    public static String getCPUSerialNumber() {
        BufferedReader reader = null;
        try {
            // Scans line by line and returns at the first line starting with "Serial". The text
            // after the first colon is trimmed, e.g. "Serial : 00ab" gives "00ab". A line with no
            // colon is returned whole, trimmed.
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            // Runs even after the early return from inside the loop, so the file is always closed
            // once opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }
        // Reached when the file cannot be read or has no Serial line.
        return "";
    }

    /**
     * "1" when an su binary is present, otherwise "0".
     */
    public static String getRootType() {
        // Only these fixed paths are checked, and only for existence, not for whether the file can
        // be run.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static int getScreenWidth(Context context) {
        // Pixel sizes of the display metrics as the context's resources currently report them.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getGenType() {
        return mGenType;
    }

    /**
     * Stored as given, with no check of the value.
     */
    public static void setGenType(int genType) {
        mGenType = genType;
    }

    /**
     * If the service is unavailable the callers' calls on it fail, and each caller catches that
     * into "".
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
