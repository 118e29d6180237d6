/*
 * Static helpers for player brightness and rotation. Window brightness uses whole numbers from 0
 * to 255 at this API and is converted to and from the window's 0 to 1 screenBrightness.
 * getBrightness and setBrightness cast the context to Activity, so they need an Activity context.
 * The other helpers set the system brightness mode to manual, read the system brightness and
 * auto-rotate settings, and turn a vertical position into a 0 to 1 ratio.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.system.SohuIPCApplication;

/**
 * 类功能：
 *　MediaController相关功能工具类
 */
public class MediaControllerUtils {

    public enum AdClickEventType {
        EVENT_FULL_SCREEN_BUTTON_CLICKED,
        EVENT_NO_AD_CLICKED,
        EVENT_SELECT_NO_AD_CLICKED,
    }


    public static int getBrightness(Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 获取当前activity的亮度 转为0-255之间的数
        int light = (int) (lp.screenBrightness * 255f);
        LogUtils.d("MediaControllerUtils", "HANLU---light getCurrentActivityLight: " + light);
        return light;
    }

    /**
     * 设置当前activity的亮度
     */
    public static void setBrightness(int brightness, Context context) {
        // 确保亮度在0-255之间
        if (brightness < 0) {
            brightness = 0;
        }
        if (brightness > 255) {
            brightness = 255;
        }
        // 对屏幕亮度赋值
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Because of the clamping above, the value always lies between 0 and 1; for example, 300
        // becomes 255 and gives 1.0, and 128 gives about 0.502.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }

    public static float calculateBrightnessRatio(int maxY, int currentY) {
        // A non-positive maxY would make the division meaningless, so it returns 0 instead. For
        // example, 300 of 1200 gives 0.25, and 1500 of 1200 is clamped to 1.0.
        if (maxY <= 0 || currentY < 0) {
            return 0.0f;
        }

        float rate = (float) currentY / (float) maxY;
        if (rate < 0.0f) {
            rate = 0.0f;
        }
        if (rate > 1.0f) {
            rate = 1.0f;
        }
        return rate;
    }

    /**
     * 禁止屏幕亮度模式自动调节
     */
    public static void disableAutoBrightness(Context context) {
        try {
            // Writing system settings needs the write-settings permission. Any exception, such as
            // a SecurityException, is logged and swallowed, so the mode silently stays unchanged.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            LogUtils.e("MediaControllerUtils", "设置当前屏幕的亮度模式失败：", e);
        }
    }

    /**
     * The systemBrightness argument is the fallback value, returned unchanged when the setting
     * cannot be found.
     */
    public static int getSystemBrightness(Context context, int systemBrightness) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // 获取当前系统的亮度值 亮度值为整数0~255
            systemBrightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

            LogUtils.e("MediaControllerUtils", e.toString());
        }
        return systemBrightness;
    }

    public static boolean isAutoRotateEnabled() {
        boolean autoRotate = true;
        try {
            // This reads through the application instance rather than a passed context. A missing
            // setting reads as 0 and gives false, while a thrown error keeps the default of true.
            autoRotate = Settings.System.getInt(SohuIPCApplication.getInstance().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Throwable t) {
            LogUtils.e(t);
        }
        return autoRotate;

    }
}
