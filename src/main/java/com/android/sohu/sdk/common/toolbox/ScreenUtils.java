/*
 * Reads facts about the device screen through the window service: its real pixel size, dp-to-pixel
 * conversion, the status bar height and whether brightness is automatic. Width and height choose a
 * path by API level. From 17 they use real metrics. From 14 they call a raw-size method by
 * reflection and fall back to ordinary metrics if that fails. Below 14 they return 0. Each method
 * fetches the default display again, and the log tag is the only shared state.
 */
package com.android.sohu.sdk.common.toolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕信息
 */
public class ScreenUtils {
    /**
     * Tag passed to LogUtils when the status bar fallback fails.
     */
    private static final String  TAG         = ScreenUtils.class.getSimpleName();

    /**
     * 获取默认显示设备
     */
    public static Display getDisplay(Context ctx) {
        return ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 取整个屏幕的真实宽度，px单位
     *
     * @return The width of the screen in pixels, or 0 below API 14.
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(Context ctx){
        Display display = getDisplay(ctx);
        int screenWidth = 0;

        // getRealMetrics reports the full panel size, while the fallback's getMetrics may leave
        // out the area taken by system decorations.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                // The raw-size method is called by reflection. Any failure, including a missing
                // method, lands in the catch and yields the ordinary metrics width instead.
                screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception ignored) {
                // Fall back to the regular display metrics
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                screenWidth = metrics.widthPixels;
            }
        }
        return screenWidth;
    }

    /**
     * 取整个屏幕的真实高度，px单位
     *
     * @return The height of the screen in pixels, or 0 below API 14.
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight(Context ctx){
        Display display = getDisplay(ctx);
        int screenHeight = 0;

        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            screenHeight = metrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
                // Fall back to the regular display metrics
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                screenHeight = metrics.heightPixels;
            }
        }
        return screenHeight;
    }

    /**
     * The fomula here is: density = dpi / 160
     *
     * @see DisplayMetrics
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, density 1.5 and 3dp give 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (getDisplayMetrics(context).density * dpValue + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * Ordinary metrics suffice here because dip2px reads only density.
     */
    private static DisplayMetrics getDisplayMetrics(Context ctx){
        Display display = getDisplay(ctx);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     *获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // A visible frame whose top is 0 triggers a second lookup of the internal
        // status_bar_height dimension.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field's value is a resource id, which getDimensionPixelSize turns into
                // pixels. If any step throws, a warning is logged and 0 is returned.
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                LogUtils.w(TAG, e);
            }
        }
        return statusBarHeight;
    }

    public static boolean isAutoBrightness(ContentResolver resovler) {
        boolean automicBrightness = false;
        try {
            // Returns false if the brightness mode setting is missing.
            automicBrightness = Settings.System.getInt(resovler, Settings.System.SCREEN_BRIGHTNESS_MODE)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.e(e);
        }
        return automicBrightness;
    }
}
