package com.sohu.sohuipc.system.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;

/**
 * System UI checks for the players' media controllers. The level passed to the helpers is
 * SystemUiHelper's flags: 1 low profile only, 2 also status bar and navigation.
 */
public class SystemChecker {

    /**
     * Immersive hiding of the system bars needs API 19.
     */
    public static boolean isSupportImmersive(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isSystemUiSupported(Context context) {
        return isSupportImmersive(context);
    }

    public static SystemUiHelper getSystemUI(Activity activity, RtpMediaControllerView view, int level) {
        return SystemUiHelper.create(activity, view, level);
    }

    public static SystemUiHelper getSystemUiHider(Activity activity, MediaControllerView view, int level) {
        return SystemUiHelper.create(activity, view, level);
    }

    public static boolean hasNavigationBar(Context context) {
        return SystemUiHelper.hasNavigationBarCompat(context);
    }

    /**
     * The player is full screen when the screen is in landscape.
     */
    public static boolean isFullScreenMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
