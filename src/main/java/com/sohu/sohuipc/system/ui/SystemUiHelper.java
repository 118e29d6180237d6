package com.sohu.sohuipc.system.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * SystemUiHelper can be used to toggle between "Lean Back" and "Immersive" modes.
 */

public abstract class SystemUiHelper {

    /**
     * Default listener, so subclasses can call visibilityListener without a null check.
     */
    private static VisibilityChangeListener NO_OP_LISTENER = new VisibilityChangeListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    protected Activity activity;
    protected View contentView;
    protected int flags;
    protected VisibilityChangeListener visibilityListener = NO_OP_LISTENER;

    protected SystemUiHelper(Activity activity, View contentView, int flags) {
        this.activity = activity;
        this.contentView = contentView;
        this.flags = flags;
    }

    /** the implementation based on the current API level **/
    public static SystemUiHelper create(Activity activity, View contentView, int level) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // API 11 and up gets ModernSystemUiHelper. level becomes the flags bitmask.
        return sdkVersion >= Build.VERSION_CODES.HONEYCOMB ?
                new ModernSystemUiHelper(activity, contentView, level) :
                new LegacySystemUiHelper(activity, contentView, level);
    }

    /**
     * turn off /on system UI visibility
     */
    public abstract void show();
    public abstract void hide();

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        // Null resets to the no-op listener, so the field is never null.
        if (listener == null) {
            visibilityListener = NO_OP_LISTENER;
        } else {
            visibilityListener = listener;
        }

    }

    /**
     * Whether the system configuration shows a navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            // Looks up the framework's config_showNavigationBar bool by name. An id of 0 means it
            // is absent and the answer stays false. Lookup failures are logged and also give
            // false.
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = context.getResources().getBoolean(id);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return hasNavigationBar;
    }

    public static boolean hasNavigationBarCompat(Context context) {
        // Below API 16 this always reports no navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return hasNavigationBar(context);
        } else {
            return false;
        }
    }

    /**
     * Callback for visibility change events
     */
    public interface VisibilityChangeListener {
        /**
         * Called when the system UI visibility has changed.
         *
         * @param visible - true if the system UI is visible
         */
        public void onVisibilityChanged(boolean visible);
    }
}
