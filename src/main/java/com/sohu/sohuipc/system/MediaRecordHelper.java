/*
 * Registers a video file in the shared media store, using its name, size and the given time, size
 * and duration. insertRecord is only another name for insertVideo.
 */
package com.sohu.sohuipc.system;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Adds a saved mp4 (a live recording or a finished download) to the media store, so the gallery
 * lists it.
 */
public class MediaRecordHelper {

    public static void insertVideo(Context context, String filePath, long createTime, int width, int height,
            long duration) {
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATE_TAKEN is kept in milliseconds, while DATE_ADDED is in seconds, so createTime 90500
        // gives 90 after integer division.
        values.put(MediaStore.Video.Media.DATE_TAKEN, createTime);
        values.put(MediaStore.Video.Media.DATE_ADDED, createTime / 1000);
        values.put(MediaStore.Video.Media.DATA, filePath);
        // File.length gives 0 for a file that does not exist, so the row is still inserted with
        // size 0.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        values.put(MediaStore.Video.Media.DURATION, duration);
        // Runs a content-provider insert on the calling thread, and any error from the resolver
        // reaches the caller.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void insertRecord(Context context, String filePath, long createTime, int width, int height,
            long duration) {
        insertVideo(context, filePath, createTime, width, height, duration);
    }
}
