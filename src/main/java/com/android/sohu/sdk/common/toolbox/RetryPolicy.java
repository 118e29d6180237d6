/*
 * Loads a Bitmap from a resource id via BitmapUtils.decodeResource.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.graphics.Bitmap;

public class RetryPolicy {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapUtils.decodeResource(context, resId);
    }
}
