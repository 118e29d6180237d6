/*
 * Copies an image file into the shared media store. It decodes the file to a Bitmap, inserts an
 * external-images row titled with the file name, and writes the bitmap to that row as a
 * quality-100 JPEG. If the write fails, the row is removed again, and the result is the row's URI
 * string or null, which saveImageToGallery ignores.
 */
package com.sohu.sohuipc.system.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreImages {

    public static void saveImageToGallery(Context context, String filePath) {
        try {
            // Title and description are both the bare file name, e.g. "/x/y/snap.png" gives
            // "snap.png".
            insertImageFile(context.getContentResolver(), filePath, new File(filePath).getName(), new File(filePath).getName());
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        }
    }

    private static String insertImageFile(ContentResolver cr, String imagePath, String name, String description) throws FileNotFoundException {
        String status = null;
        // Opening the stream makes a missing or unreadable path throw FileNotFoundException before
        // any decoding; the stream itself is only closed afterwards.
        FileInputStream in = new FileInputStream(imagePath);
        try {
            // decodeFile returns null for data it cannot decode. compress on null then throws
            // inside insertBitmap, where the new row is deleted and null is returned.
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            status = insertBitmap(cr, bm, name, description);
            if (bm != null) {
                // Recycling is safe at this point because the JPEG has already been written to the
                // store.
                bm.recycle();
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return status;
    }

    private static String insertBitmap(ContentResolver cr, Bitmap bm, String name, String description) {
        String url = null;
        Uri uri = null;
        try {
            final ContentValues values = new ContentValues();
            values.put("title", name);
            values.put("description", description);
            // The mime type is always JPEG because the bitmap is recompressed as JPEG whatever the
            // source format was.
            values.put("mime_type", "image/jpeg");
            uri = cr.insert(Uri.parse("content://media/" + "external/images/media"),
                            values);
            if (uri != null) {
                OutputStream imageOut = cr.openOutputStream(uri);
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                } finally {
                    imageOut.close();
                }
            }
        } catch (final Exception e) {
            LogUtils.e(e);
            // Deleting the row keeps a failed write from leaving an empty gallery entry.
            if (uri != null) {
                cr.delete(uri, null, null);
                uri = null;
            }
        }
        // url is never assigned, so the result is the inserted URI string, or null if no row
        // exists.
        return uri != null ? uri.toString() : url;
    }

}
