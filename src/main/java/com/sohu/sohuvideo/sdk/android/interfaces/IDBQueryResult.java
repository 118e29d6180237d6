package com.sohu.sohuvideo.sdk.android.interfaces;

import android.database.Cursor;

public interface IDBQueryResult extends IDBExecuteResult {
    /**
     * The receiver owns the cursor and closes it.
     */
    void onSuccess(Cursor cursor);
}
