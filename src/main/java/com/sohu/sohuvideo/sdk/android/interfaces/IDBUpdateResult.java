package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IDBUpdateResult extends IDBExecuteResult {
    /**
     * @param count number of rows updated
     */
    void onSuccess(int count);
}
