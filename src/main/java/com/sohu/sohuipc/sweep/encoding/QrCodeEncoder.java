/*
 * Turns a string into a QR code bitmap with zxing. Both public methods build the same image.
 */
package com.sohu.sohuipc.sweep.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public final class QrCodeEncoder {

    /**
     * Static helpers only, so no instance is ever made.
     */
    private QrCodeEncoder() {
    }

    /**
     * Same as createQrCodeBitmap.
     */
    public static Bitmap encode(String content, int width, int height, Map<EncodeHintType, Object> hints) {
        return createQrCodeBitmap(content, width, height, hints);
    }

    /**
     * Black modules on white, width x height pixels. Null hints mean UTF-8 and a margin of 1.
     * Returns null for empty content or when encoding fails; callers then show a default image.
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, Map<EncodeHintType, Object> hints) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        if (hints == null) {
            // Caller-supplied hints are used as given, so the UTF-8 and margin defaults apply only
            // when none are passed.
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The bitmap is sized from the matrix zxing returns, not directly from the requested
            // width and height.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major fill: with w = 200, the module at x = 3, y = 2 lands at index 2 *
                    // 200 + 3 = 403.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
