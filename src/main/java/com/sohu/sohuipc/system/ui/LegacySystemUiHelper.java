/*
 * Shows or hides the status bar by clearing or setting the window's FLAG_FULLSCREEN, but only when
 * bit 2 of flags is set. In either case it then reports the new state to the visibility listener.
 */
package com.sohu.sohuipc.system.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * This implementation will toggle status bar for <= Gingerbread phones
 */

public class LegacySystemUiHelper extends SystemUiHelper {
    private boolean visible = true;

    protected LegacySystemUiHelper(Activity activity, View contentView, int flags) {
        super(activity, contentView, flags);
    }

    @Override
    public void show() {
        if ((flags & 2) != 0) { // show status bar
            // setFlags with a mask touches only FLAG_FULLSCREEN, leaving other window flags as
            // they are.
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // There is no null check because the base setter replaces a null listener with a no-op
        // one.
        visibilityListener.onVisibilityChanged(true);
        visible = true;
    }

    @Override
    public void hide() {
        if ((flags & 2) != 0) { // hide status bar
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        visibilityListener.onVisibilityChanged(false);
        visible = false;
    }

}
