/*
 * Records data traffic with a 10000 ms flush interval and database-write interval. It first cuts
 * any query string from the record key, so requests that differ only in parameters are counted
 * under one key.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.trafficstatistics.model.TrafficRecord;

/**
* 数据统计策略
 */
public class DataStrategy extends CachedStrategy {

    public DataStrategy(Context context) {
        super(context);
    }

    private static final String TAG = "DataStrategy";
    private static final long FLUSH_INTERVAL = 10000L;
    private static final long WRITE_DB_INTERVAL = 10000L;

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

    @Override
    public void record(TrafficRecord trafficRecord) {
        String key = trafficRecord.getKey();
        if (StringUtils.isNotEmpty(key)) {
            int index = key.indexOf("?");
            if (index > 0) {
                // 去除参数部分
                trafficRecord.setKey(key.substring(0, index));
            }
        }
        super.record(trafficRecord);
    }
}
