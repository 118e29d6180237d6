/*
 * Supplies Fresco's bitmap memory cache limits. The size cap is an eighth of the app's memory
 * class and the entry cap is 256; the eviction queue and per-entry limits are set to
 * Integer.MAX_VALUE.
 */
package com.common.sdk.net.connect.fresco;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Bitmap memory cache limits for Fresco: an eighth of the app's memory class, at most 256
 * entries.
 */
public class MyDefaultBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    public MyDefaultBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ENTRIES, MAX_EVICTION_QUEUE_SIZE,
                MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE);
    }

    private int getMaxCacheSize() {
        // getMemoryClass is in megabytes; the product is taken in long and clamped to
        // Integer.MAX_VALUE. For example, 256 MB gives 268435456 bytes, and an eighth of that is
        // 33554432.
        int maxMemory = (int) Math.min(activityManager.getMemoryClass() * 1024L * 1024L, Integer.MAX_VALUE);
        return maxMemory / 8;
    }
}
