package com.sohu.sohuvideo.sdk.android.interfaces;

import java.util.List;

/**
 * Result of an asynchronous greenDAO query; the list is null if the query failed.
 */
public interface IDaoQueryResult {
    void onSuccess(List list);
}
