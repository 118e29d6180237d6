/*
 * Picks a camera preview rotation from the device model string alone; the Context argument is
 * never read.
 */
package com.sohu.jch.rloud.util.view;

import android.content.Context;
import android.os.Build;

/**
 *
 * @explain 此类用于 对camera的适配
 * */
public class CameraCompatibility {
    // 针对指定的设备标识设置相应的 预览旋转角度
    public static int getCommonCameraDisplay(Context context) {

        String DeviceID = Build.MODEL;
        if ("VIVO V1".equals(DeviceID)) {
            return 90;
        } else if ("MotoXPro".equals(DeviceID)) {
            return 270;
        } else {
            // Any model not listed, including a null Build.MODEL, gets 0 degrees.
            return 0;
        }

    }
}
