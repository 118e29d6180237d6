package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IDBReplaceResult extends IDBExecuteResult {
    /**
     * @param rowId id of the replaced row
     */
    void onSuccess(long rowId);
}
