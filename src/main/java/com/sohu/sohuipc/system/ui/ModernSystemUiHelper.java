/*
 * On API 11 and above, show and hide only set the content view's system UI flags. The actual state
 * change comes back through systemUiListener, which updates visibility and calls the visibility
 * listener. Below JELLY_BEAN, that listener also hides or shows the action bar and toggles
 * FLAG_FULLSCREEN. The constructor builds showFlags, hideFlags and systemUiMask from bits 2 and 4
 * of flags.
 */
package com.sohu.sohuipc.system.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * This implementation will toggle status bar for >= Honeycomb phones
 */

@TargetApi(11)
public class ModernSystemUiHelper extends LegacySystemUiHelper {

    /** Modern (>=11 API) implementation **/
    private int showFlags = 0;
    /**
     * LOW_PROFILE is always part of hiding, and the mask starts with it, so a dimmed bar already
     * counts as hidden.
     */
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private int systemUiMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private boolean visible = true;

        /*
         * Reacts to system UI visibility changes of the content view.
         */
    private final View.OnSystemUiVisibilityChangeListener systemUiListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int vis) {
            // Any masked bit present in vis means the system UI is hidden.
            if ((systemUiMask & vis) != 0) { // If the system UI has been hidden...
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (activity.getActionBar() != null) {
                        activity.getActionBar().hide(); // hide action bar
                    }
                    // switch to full screen mode in order to hide status bar
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                visibilityListener.onVisibilityChanged(false);
                visible = false;
            } else { // system UI is now visible
                // Reapplying showFlags drops the hide flags but keeps the layout flags, so content
                // does not jump when the bars come back.
                contentView.setSystemUiVisibility(showFlags);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (activity.getActionBar() != null) {
                        activity.getActionBar().show(); // show action bar
                    }
                    // switch back to windowed mode (remove fullscreen)
                    activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                visibilityListener.onVisibilityChanged(true);
                visible = true;

            }
        }
    };

    @TargetApi(16)
    protected ModernSystemUiHelper(Activity activity, View contentView, int level) {
        super(activity, contentView, level);

        // Bit 2 asks for status-bar hiding with the layout drawn underneath.
        if ((flags & 2) != 0) {
            showFlags = showFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags = hideFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Mask 6 matches bit 2 or bit 4, so level 2 also hides navigation, level 4 hides only
        // navigation, and level 0 leaves hideFlags as LOW_PROFILE alone.
        if ((flags & 6) != 0) {
            showFlags = showFlags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags = hideFlags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // Adding HIDE_NAVIGATION to the mask makes a hidden navigation bar also count as
            // hidden UI in systemUiListener.
            systemUiMask = systemUiMask | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Sticky immersive is added on KitKat and above only when more than low-profile dimming
        // was requested, so level 0 never gets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hideFlags != View.SYSTEM_UI_FLAG_LOW_PROFILE) {
            hideFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Registering here means visibility callbacks start as soon as the helper exists, before
        // any show or hide call.
        contentView.setOnSystemUiVisibilityChangeListener(systemUiListener);
    }

    @Override
    public void hide() {
        // The visible flag and the listener are updated later by systemUiListener, not here.
        contentView.setSystemUiVisibility(hideFlags);
    }

    @Override
    public void show() {
        contentView.setSystemUiVisibility(showFlags);
    }
}
