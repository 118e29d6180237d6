/*
 * Records download traffic through the cached strategy with a 10000 ms flush interval and a
 * shorter 5000 ms write interval. While records keep arriving, one is written through to the
 * database once 5 s have passed since the last database write.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

/**
 * 下载策略
 */
public class DownloadStrategy extends CachedStrategy {

    public DownloadStrategy(Context context) {
        super(context);
    }

    private static final String TAG = "DownloadStrategy";
    private static final long FLUSH_INTERVAL = 10000L;
    private static final long WRITE_DB_INTERVAL = 5000L;

    @Override
    protected long getFlushInterval() {
        return FLUSH_INTERVAL;
    }

    @Override
    protected long getWriteDBInterval() {
        return WRITE_DB_INTERVAL;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
