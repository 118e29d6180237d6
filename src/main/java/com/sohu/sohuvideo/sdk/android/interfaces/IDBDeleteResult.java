package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IDBDeleteResult extends IDBExecuteResult {
    /**
     * @param count number of rows deleted
     */
    void onSuccess(int count);
}
