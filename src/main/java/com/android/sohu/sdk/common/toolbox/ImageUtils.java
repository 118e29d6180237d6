/*
 * Decodes a whole byte array into a Bitmap, so data must be non-null, and delegates scaling to
 * BitmapUtils.
 */
package com.android.sohu.sdk.common.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.scaleBitmap(bitmap, width, height);
    }
}
