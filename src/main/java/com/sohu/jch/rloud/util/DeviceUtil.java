/*
 * Static helpers that query Android system services: whether an active network is connected, the
 * device model, the display rotation in degrees, and a dump of telephony and SIM details written
 * to the debug log. No state is kept, and each call reads the services afresh.
 */
package com.sohu.jch.rloud.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Surface;

public class DeviceUtil {

    /**
     * check the network
     *
     * @param mContext
     * @return
     */
    public static boolean isNetOk(Context mContext) {
        // Returns false rather than throwing when the connectivity service or an active network is
        // missing; only a present, connected network gives true.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null)
            return false;
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null)
            return false;
        return mNetworkInfo.isConnected();
    }

    /**
     * get the device state
     *
     * @param context
     */
    public static void getDeviceState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each telephony getter is read once and joined into one newline-separated text. The
        // result only goes to NBMLogCat.debug, so it appears nowhere when releasAble is set or no
        // NBMLogCat instance exists.
        String DeviceId = "\nDeviceId(IMEI) = " + tm.getDeviceId();
        String DeviceSoftwareVersion = "\nDeviceSoftwareVersion = "
                + tm.getDeviceSoftwareVersion();
        String Line1Number = "\nLine1Number = " + tm.getLine1Number();
        String NetworkCountryIso = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
        String NetworkOperator = "\nNetworkOperator = " + tm.getNetworkOperator();
        String NetworkOperatorName = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
        String NetworkType = "\nNetworkType = " + tm.getNetworkType();
        String PhoneType = "\nPhoneType = " + tm.getPhoneType();

        String SimCountryIso = "\nSimCountryIso = " + tm.getSimCountryIso();
        String SimOperator = "\nSimOperator = " + tm.getSimOperator();
        String SimOperatorName = "\nSimOperatorName = " + tm.getSimOperatorName();
        String SimSerialNumber = "\nSimSerialNumber = " + tm.getSimSerialNumber();
        String SimState = "\nSimState = " + tm.getSimState();
        String SubscriberId = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
        String VoiceMailNumber = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
        String info = DeviceId + DeviceSoftwareVersion + Line1Number + NetworkCountryIso + NetworkOperator
                + NetworkOperatorName + NetworkType + PhoneType + SimCountryIso + SimOperator + SimOperatorName
                + SimSerialNumber + SimState + SubscriberId + VoiceMailNumber;
        NBMLogCat.debug(info);
        Build bd = new Build();
        NBMLogCat.debug("bd : " + bd.MODEL);

    }

    public static String getDeviceType() {
        Build bd = new Build();
        // Returns Build.MODEL, the model name the platform reports.
        String DeviceType = bd.MODEL;
        return DeviceType;
    }

    /**
     * get the screen direction
     *
     * @param activity
     * @return
     */
    public static int getFaceRotation(Activity activity) {
        // default Portrait
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the Surface rotation constants to degrees, e.g. ROTATION_270 gives 270; any other
        // value falls back to 0, as for portrait.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

}
