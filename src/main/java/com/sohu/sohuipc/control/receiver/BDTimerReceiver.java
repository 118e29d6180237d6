/*
 * On each broadcast, sends device statistics when no send time has been stored or when at least
 * 82800000 ms separate now from the stored time.
 */
package com.sohu.sohuipc.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.sohuipc.control.preferences.AppConfigPreference;
import com.sohu.sohuipc.log.statistic.utils.DeviceInfoStatistic;

/**
 * 定时收到广播，并发送设备信息统计
 */
public class BDTimerReceiver extends BroadcastReceiver {
    private static String TAG = BDTimerReceiver.class.getSimpleName();

    public BDTimerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "bdTimerReceiver onReceiver");
        // The time is stored only when online, so a send attempted offline leaves the check due
        // and the next broadcast tries again.
        if (isSyncDue(context)) {
            DeviceInfoStatistic.getInstance().sendDeviceInfo(context);
            if (NetworkUtils.isOnline(context)) {
                //记录最后发送的时间
                AppConfigPreference preference = new AppConfigPreference(context);
                preference.setBdStatLastSendTime(System.currentTimeMillis());
            }
        }

    }

    // 距上次发送已满23小时
    private boolean isSyncDue(Context context) {
        final AppConfigPreference preference = new AppConfigPreference(context);
        long lastSyncTime = preference.getBdStatLastSendTime();
        // A stored time of 0 or less means nothing was recorded yet. Math.abs makes a clock moved
        // back by the same span also count as due.
        return lastSyncTime <= 0 ||
                Math.abs(System.currentTimeMillis() - lastSyncTime) >= 82800000L;
    }
}
