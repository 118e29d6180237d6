package com.common.sdk.net.connect.interfaces;

/**
 * Passed along with a DaylilyRequest for its data cache; the request engine does not call it.
 */
public interface IDataCacheListener {
}
