/*
 * Supplies build settings as constant strings and works out the package's partner number.
 * getPartnerNo first reads a SharedPreferences entry whose key includes BUILD_NO. When that entry
 * holds the placeholder "0000", it scans the APK's zip entries for a channel marker, derives the
 * number from the entry name and stores it, so later calls read the stored value.
 * getPackageNameForStore scans the same archive for a package marker. One eagerly created instance
 * is shared through getInstance.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取property值
 * <p/>
 * 
 *
 */
public class PropertiesHelper {
    private static final String BUILD_NO = "11021504";
    
    private static final String SHOW_LOG = "false";
    private static final String SHOW_PLAYER_LOG = "false";
    
    private static final String CUSTOM_VERSION_KEY = "";
    private static final String CARRIER_OPERATOR_KEY = "";

    static final String DEFAULT_PARTNER_NO = "93";
    /**
     * This placeholder means no partner number is stored. It is also returned when reading
     * preferences throws, and either case triggers an APK scan.
     */
    private static final String PARTNERNO_INVALID = "0000";
    private static final String PREFERENCES_NAME = "PartnerNoProperties";
    private static final String PARTNERNO_KEY_DEFAULT = "PartnerNo";
    private static PropertiesHelper instance = new PropertiesHelper();

    public static PropertiesHelper getInstance() {
        return instance;
    }

    /**
     * 获取partnerNo的记录
     *
     * @param context
     * @return
     */
    String getPartnerNo(Context context) {
        String partnerNo = getPartnerNoPref(context);
        if (PARTNERNO_INVALID.equals(partnerNo)) {
            partnerNo = getRealPartnerNo(context);
            // Whatever the scan returns, including the default, is stored, so the APK is scanned
            // again only if this write fails.
            setPartnerNoPref(context, partnerNo);
        }
        return partnerNo;
    }

    String getBuildNo() {
        return BUILD_NO;
    }

    public String getShowLog() {
        return SHOW_LOG;
    }

    public String getShowPlayerLog() {
        return SHOW_PLAYER_LOG;
    }

    public String getCustomVersionKey() {
        return CUSTOM_VERSION_KEY;
    }
    
    public String getCarrierOperatorKey() {
        return CARRIER_OPERATOR_KEY;
    }

    /**
     * 获取partnerNo的key
     *
     * @return
     */
    private static String getPartnerNoKey() {
        // Appending BUILD_NO ties the stored value to this build number, so a value saved under a
        // different build number's key is not read.
        return PARTNERNO_KEY_DEFAULT + BUILD_NO;
    }

    /**
     * 获取partnerNo的记录
     *
     * @param context
     * @return
     */
    private static String getPartnerNoPref(Context context) {
        String partnerNo = PARTNERNO_INVALID;
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            partnerNo = sp.getString(getPartnerNoKey(), PARTNERNO_INVALID);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return partnerNo;
    }

    /**
     * 设置partnerNo的记录
     *
     * @param context
     * @param partnerNo
     * @return
     */
    private static boolean setPartnerNoPref(Context context, String partnerNo) {
        boolean result = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            Editor editor = sp.edit().putString(getPartnerNoKey(), partnerNo);
            // commit writes synchronously and its success flag is returned, but getPartnerNo
            // ignores it.
            result = editor.commit();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    /*
    * 获取包里面的channel
    * */
    private static String getRealPartnerNo(Context context) {
        ZipFile zFile = null;
        // Starting from the default means a missing marker or a failed scan still produces a
        // number.
        String channel = DEFAULT_PARTNER_NO;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourcedir = appinfo.sourceDir;
            zFile = new ZipFile(sourcedir);
            Enumeration localEnumeration = zFile.entries();
            while (localEnumeration.hasMoreElements()) {
                ZipEntry localZipEntry = (ZipEntry) localEnumeration.nextElement();

                String entry = localZipEntry.getName();
                // Only the first entry whose name contains the marker is used, because the break
                // stops the scan there.
                if (entry.contains("sohuvideoChannel")) {
                    channel = entry;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        } finally {
            // Closing in finally releases the archive whether or not the scan threw.
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }
        // The number is everything after the first underscore of the entry name, so
        // "x/sohuvideoChannel_ab_1" becomes "ab_1". A name with no underscore splits into one
        // piece and falls back to the default.
        String[] splitStr = channel.split("_");
        if (splitStr.length >= 2) {
            String realChannel = channel.substring(splitStr[0].length() + 1);
            channel = realChannel;
        } else {
            channel = DEFAULT_PARTNER_NO;
        }
        return channel;
    }

    /*获取打包里面的包名*/
    public static String getPackageNameForStore(Context context){
        // An empty string is returned when no entry matches or the archive can't be read.
        String channel = "";
        ZipFile zFile = null;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourcedir = appinfo.sourceDir;
            zFile = new ZipFile(sourcedir);
            Enumeration localEnumeration = zFile.entries();
            while (localEnumeration.hasMoreElements()) {
                ZipEntry localZipEntry = (ZipEntry) localEnumeration.nextElement();

                String entry = localZipEntry.getName();
                if (entry.contains("sohuvideoPackage")) {
                    // This keeps the text after the first slash of the entry path. A name without
                    // a slash gives indexOf -1, so the whole name is kept.
                    channel = entry.substring(entry.indexOf("/")+1);
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        } finally {
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }
        return channel;
    }
}
