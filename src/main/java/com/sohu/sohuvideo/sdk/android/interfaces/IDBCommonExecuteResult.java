/*
 * Callback for a database operation whose success carries no value.
 */
package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IDBCommonExecuteResult extends IDBExecuteResult {
    void onSuccess();
}
