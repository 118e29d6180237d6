/*
 * Classifies the active connection into the small integer codes listed above and answers yes/no
 * questions on those codes, reading ConnectivityManager afresh on every call. Signal strength is
 * the one cached value: updateNetworkInfo (or refresh) stores the first registered cell's dBm in
 * dbm, and getDBM returns it, so getDBM reads 0 until one of them has run. Further helpers read
 * carrier, APN, proxy, Wi-Fi RSSI and GSM cell id and area code, falling back to an empty string,
 * 0 or -1 when the service or data is missing.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

/**
 * 网络状态。类型值：0 无网络，1 wifi，2 2G，3 3G，4 4G，5 其它移动网络，6 其它网络
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_2G = 2;
    private static final int TYPE_3G = 3;
    private static final int TYPE_4G = 4;
    private static final int TYPE_MOBILE = 5;
    private static final int TYPE_OTHER = 6;

    /** 最近一次 updateNetworkInfo 读到的移动信号强度 */
    private static int dbm = 0;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Checked in this order: no connected network gives 0, Wi-Fi gives 1, any other non-mobile
        // transport such as Ethernet gives 6, and only mobile reaches the subtype switch.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            // Any mobile subtype not listed, e.g. NETWORK_TYPE_UNKNOWN, counts as 5.
            default:
                return TYPE_MOBILE;
        }
    }

    public static int getNetType(Context context) {
        return getNetworkType(context);
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_2G:
                return "2G";
            case TYPE_3G:
                return "3G";
            case TYPE_4G:
                return "4G";
            case TYPE_MOBILE:
                return "mobile";
            case TYPE_OTHER:
                return "other";
            // Covers 0 and any code outside 1 to 6, e.g. -1 maps to "none".
            default:
                return "none";
        }
    }

    public static boolean isNoNetwork(int type) {
        return type == TYPE_NONE;
    }

    public static boolean isWifi(int type) {
        return type == TYPE_WIFI;
    }

    public static boolean isWifiType(int type) {
        return isWifi(type);
    }

    public static boolean isMobile(int type) {
        // The range 2 to 5 takes in 2G, 3G, 4G and other mobile but not 6: 4 is mobile, 6 is not.
        return type >= TYPE_2G && type <= TYPE_MOBILE;
    }

    public static boolean isMobileType(int type) {
        return isMobile(type);
    }

    public static boolean isWifi(Context context) {
        return isWifi(getNetworkType(context));
    }

    public static boolean isMobile(Context context) {
        return isMobile(getNetworkType(context));
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobile(context);
    }

    public static boolean isOnline(Context context) {
        // Any code but 0 counts, including 6 for a non-mobile, non-Wi-Fi link.
        return getNetworkType(context) != TYPE_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        // isNetworkAvailable, isNetworkConnected and isConnected all return exactly isOnline.
        return isOnline(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isOnline(context);
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    /**
     * 网络类型每次都实时读取；这里重新读取移动信号强度供 getDBM 使用
     */
    public static void updateNetworkInfo(Context context) {
        // Only dbm is stored; the type is computed again just for the log line, which LogUtils
        // emits only when debug or local logging is on.
        dbm = readDbm(context);
        LogUtils.d(TAG, "network type " + getNetworkTypeName(getNetworkType(context)) + ", dbm " + dbm);
    }

    public static void refresh(Context context) {
        updateNetworkInfo(context);
    }

    public static int getDBM() {
        return dbm;
    }

    private static int readDbm(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Cells are scanned in list order and the first registered one of the four handled
            // kinds wins; unregistered neighbour cells are skipped.
            List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    if (cell instanceof CellInfoLte) {
                        return ((CellInfoLte) cell).getCellSignalStrength().getDbm();
                    } else if (cell instanceof CellInfoGsm) {
                        return ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
                    } else if (cell instanceof CellInfoWcdma) {
                        return ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
                    } else if (cell instanceof CellInfoCdma) {
                        return ((CellInfoCdma) cell).getCellSignalStrength().getDbm();
                    }
                }
            }
        } catch (SecurityException e) {
            // A SecurityException from the telephony reads is logged, and the method falls through
            // to 0.
            LogUtils.e(TAG, e);
        }
        // 0 also covers no telephony service, a null cell list, or no registered cell of a handled
        // kind.
        return 0;
    }

    /**
     * 当前 wifi 的 RSSI（dBm）
     */
    public static int getWIFISignal(Context context) {
        // Uses the application context for WifiManager; returns 0 when the manager or its
        // connection info is null.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getRssi();
    }

    public static String getProxyHost(Context context) {
        // Reads the JVM http.proxyHost system property, which may be null.
        return System.getProperty("http.proxyHost");
    }

    /**
     * wap 接入点（APN 名含 wap）时返回代理主机，否则返回空串
     */
    public static String getHostByWap(Context context) {
        String apn = getPhoneWebInfo(context);
        // Needs a mobile connection and an APN containing "wap" in any case, e.g. "MyWAP"; a null
        // proxy host becomes "".
        if (isMobile(context) && apn != null && apn.toLowerCase().contains("wap")) {
            String host = getProxyHost(context);
            return host == null ? "" : host;
        }
        return "";
    }

    /**
     * 接入点名称（APN）
     */
    public static String getPhoneWebInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // The APN comes from the active network's extra info; no network or no extra info gives
        // "".
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    /**
     * 运营商名称
     */
    public static String getNetProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when there is no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * 网络子类型名，如 WIFI、LTE
     */
    public static String getNetTypeForUpload(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "";
        }
        // Unlike getNetworkType, connection state is not checked, so a present but disconnected
        // network still reports its name. Mobile gives the subtype name such as LTE, anything else
        // the type name such as WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
    }

    public static int getPhoneCellId(Context context) {
        GsmCellLocation location = getGsmCellLocation(context);
        // -1 when the location is not GSM, e.g. on a CDMA network, or cannot be read.
        return location == null ? -1 : location.getCid();
    }

    public static int getPhoneLac(Context context) {
        GsmCellLocation location = getGsmCellLocation(context);
        return location == null ? -1 : location.getLac();
    }

    private static GsmCellLocation getGsmCellLocation(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm == null ? null : tm.getCellLocation();
            // Non-GSM locations and null both become null here.
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (SecurityException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }
}
