package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IDBInsertResult extends IDBExecuteResult {
    /**
     * @param rowId id of the inserted row
     */
    void onSuccess(long rowId);
}
