/*
 * Each getter reads the cursor's current row, so the cursor must already be moved onto a row; an
 * unknown column name throws IllegalArgumentException from getColumnIndexOrThrow.
 */
package com.android.sohu.sdk.common.toolbox;

import android.database.Cursor;

/**
 * 按列名读取 Cursor 当前行
 */
public class CursorUtils {

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
