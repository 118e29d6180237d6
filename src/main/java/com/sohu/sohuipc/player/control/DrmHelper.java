/*
 * Checks whether the native DRM environment can be created for this device and caches a positive
 * answer. checkDrmAsync runs the check on a pool thread to warm the cache, while isDrmSupported
 * runs it on the caller's thread and returns the result.
 */
package com.sohu.sohuipc.player.control;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

/**
 * DRM 支持检测
 */

public class DrmHelper {
    /**
     * Only a success is cached; a false result lets the next call retry the native setup.
     */
    private boolean drmSupported = false;

    /**
     * 单例
     */
    private static class InstanceHolder {
        private static DrmHelper INSTANCE = new DrmHelper();
    }

    public static DrmHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void checkDrmAsync() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                isDrmSupported();
            }
        });
    }

    public boolean isDrmSupported() {
        if (drmSupported) {
            LogUtils.p("DrmHelper", "dev------ isDrmSupport() called with: " + "0");
            return true;
        } else {
            // The class lock makes the native setup run one caller at a time; there is no recheck
            // inside, so callers that queued up each run it again.
            synchronized (DrmHelper.class) {
                try {
                    LogUtils.p("DrmHelper", "dev------ isDrmSupport() called with: " + "1");
                    int platForm = Integer.parseInt(DeviceConstants.getPlatform());
                    String deviceID = UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext());
                    LogUtils.p("DrmHelper", "dev------ isDrmSupport() called with: " + "2, platForm = " + platForm + ", deviceID = " + deviceID);

                    // Success means the native call returned 0; a non-numeric platform string or a
                    // linkage Error leaves the flag false.
                    drmSupported = SohuMediaPlayer.createDRMEnvironment(platForm, deviceID) == 0;

                    LogUtils.p("DrmHelper", "dev------ isDrmSupport() called with: " + "3, isDrmSupport = " + drmSupported);
                } catch (NumberFormatException e) {
                    LogUtils.e("DrmHelper", "dev------------初始化失败", e);
                    drmSupported = false;
                } catch (Error e) {
                    LogUtils.e("DrmHelper", "dev------------初始化失败", e);
                    drmSupported = false;
                }
                return drmSupported;
            }
        }

    }
}
