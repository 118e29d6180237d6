package com.common.sdk.net.connect.cache;

/**
 * Data cache of the DaylilyRequest path.
 */
public class Cache {

    /**
     * A cached response, attached to a request with DaylilyRequest.setCacheEntry.
     */
    public static class CacheEntry {
    }
}
