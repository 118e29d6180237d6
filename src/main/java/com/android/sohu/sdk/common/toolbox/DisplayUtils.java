/*
 * Converts dip to pixels by delegating to ScreenUtils.dip2px.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;

public class DisplayUtils {

    public static int dipToPx(Context context, int dip) {
        return ScreenUtils.dip2px(context, dip);
    }
}
