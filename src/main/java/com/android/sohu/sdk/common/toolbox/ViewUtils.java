/*
 * Sets a view's visibility, skipping null views and calls that would change nothing.
 */
package com.android.sohu.sdk.common.toolbox;

import android.view.View;

public class ViewUtils {

    /**
     * view为null时不做任何事，可见性没变时不重复设置
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
