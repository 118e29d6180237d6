/*
 * Collects the current device and user state into a BasicParams for log reporting. Each static
 * getter reads one value from the application singleton, the telephony service, the network
 * utilities or the logged-in user, and turns it into a string code. buildBasicParams calls six of
 * these getters and stores their results. Every call reads live state, so two builds made at
 * different times can differ.
 */
package com.sohu.sohuipc.log.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

/**
 * 构建日志上报用的基础参数
 */
public class BasicParamsBuilder {
    //SIM卡状态未知："-1"；没有SIM卡："0"；其他："1"
    public static String getSimStateCode() {
        // Requires the application instance to exist. The telephony service is looked up again on
        // every call.
        TelephonyManager tm = (TelephonyManager) SohuIPCApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // An unknown state gives "-1" and an absent SIM gives "0". Every other state, whether
        // ready, locked or anything else, falls through to "1".
        if (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
            return "-1";
        } else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return "0";
        } else {
            return "1";
        }
    }
    //用户是否新用户（“1”代表新用户“0”代表老用户
    public static String getNewUserFlag() {
        boolean flag = SohuIPCApplication.getInstance().isNewUser();
        return flag ? "1" : "0";
    }

    public static String getNetworkType() {
        return getNetworkTypeName();
    }

    /**
     * Turns the numeric network type reported for the application context into its name.
     */
    public static String getNetworkTypeName() {
        return NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(SohuIPCApplication.getInstance().getApplicationContext()));
    }


    public static String getPassport() {
        String ppid = null;
        SohuUser mSohuUser = SohuUserManager.getInstance().getUser();
        if (mSohuUser != null) ppid = mSohuUser.getPassport();
        // A logged-out user or an empty passport both give "", so callers never receive null.
        if (TextUtils.isEmpty(ppid)) ppid = "";
        return ppid;
    }

    public static String getEnterId() {
        String enterId = SohuIPCApplication.getInstance().getEnterId();
        // A null or empty entry id is reported as "0" rather than left blank.
        if(TextUtils.isEmpty(enterId)) {
            return "0";
        }
        return enterId;
    }

    public static String getStartId() {
        String startId = SohuIPCApplication.getInstance().getStartId();
        // Returned unchanged with no default, so the value may be null or empty.
        return startId;
    }

    /**
     * tKey is not set here and stays null in the returned object.
     */
    public static BasicParams buildBasicParams() {
        BasicParams mBasicParams = new BasicParams();
        mBasicParams.setEnterId(getEnterId());
        mBasicParams.setHasSim(getSimStateCode());
        mBasicParams.setIsNewUser(getNewUserFlag());
        mBasicParams.setNetworkType(getNetworkType());
        mBasicParams.setPassport(getPassport());
        mBasicParams.setStartId(getStartId());
        return mBasicParams;
    }
}
