package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Result of an asynchronous database operation, delivered on the main thread.
 */
public interface IDBExecuteResult {
    void onError();
}
