/*
 * Decodes two drawable resources into bitmaps on demand and caches each in a static field, so
 * later calls return the same Bitmap for the rest of the process.
 */
package com.sohu.sohuipc.system;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.sohu.sdk.common.toolbox.BitmapUtils;
import com.sohu.sohuipc.R;

/**
 * 错误页面占位bitmap
 * 
 */
public class PlaceholderBitmaps {

    private static Bitmap noNetworkBitmap;
    private static Bitmap emptyBitmap;

    /**
     * 获取"网络已损坏"错误页面占位bitmap
     * 
     * @param context
     * @return
     */
    public static Bitmap getNoNetworkBitmap(Context context) {
        if (noNetworkBitmap == null) {
            // Decoded only on the first call, using that call's context; later contexts are
            // ignored. If decoding returns null, the next call tries again.
            noNetworkBitmap = BitmapUtils.decodeResource(context, R.drawable.no_network);
        }
        return noNetworkBitmap;
    }

    /**
     * 获取"空白数据"占位bitmap
     * 
     * @param context
     * @return
     */
    public static Bitmap getEmptyBitmap(Context context) {
        if (emptyBitmap == null) {
            emptyBitmap = BitmapUtils.decodeResource(context, R.drawable.wushuju);
        }
        return emptyBitmap;
    }

}
