/*
 * Base for traffic-recording strategies that store per-key TrafficRecord rows in the "traffic"
 * table through StatisticDBHandler. Subclasses implement record and call updateOrInsert. That
 * method merges a record into the row with the same key when that row's record time falls on the
 * current day of year, and inserts a new row otherwise. isMobileNet lets subclasses count only
 * mobile-network traffic, and cleanExpireData deletes rows older than EXPIRE_TIME.
 */
package com.sohu.trafficstatistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.trafficstatistics.model.TrafficRecord;
import com.sohu.trafficstatistics.storage.RecordConverter;
import com.sohu.trafficstatistics.storage.StatisticDBHandler;

import java.util.Calendar;

/**
 * 基础策略实现，用以被重载和扩展，从而实现自定义业务
 */
public abstract class AbsStatisticStrategy implements StatisticRecorder {
    private static final String TAG = "AbsStatisticStrategy";

    /**
     * 数据保存的时长（毫秒）
     */
    private static final long EXPIRE_TIME = 1061832704L;
    protected Context context;

    public AbsStatisticStrategy(Context context) {
        this.context = context;
    }

    public void cleanExpireData() {
        long currentTime = System.currentTimeMillis();
        // Rows whose record_time is below this cutoff, now minus EXPIRE_TIME, are deleted; the
        // cutoff is passed as a string bind argument.
        long expireTime = currentTime - EXPIRE_TIME;
        StatisticDBHandler.getInstance(context).delete2("traffic",
            "record_time < ?", new String[] { String.valueOf(expireTime) });
    }

    /**
     * 当前是否是移动网络
     */
    protected boolean isMobileNet() {
        // 只统计来自移动网络的流量
        if (NetworkUtils.isMobileNetwork(context)) {
            return true;
        }
        LogUtils.d(TAG, "is not mobile net, return");
        return false;
    }

    /**
     * Reads only the first row and closes the cursor on every path where one exists, so callers
     * must not use the cursor afterwards. A null or empty cursor gives null.
     */
    protected TrafficRecord getByKey(Cursor cursor) {
        TrafficRecord record = null;
        if (cursor == null) {
            return null;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        record = TrafficRecord.fromCursor(cursor);
        cursor.close();
        return record;
    }

    /**
     * 更新或插入一条记录
     * 
     * @param newRecord
     */
    protected void updateOrInsert(TrafficRecord newRecord) {
        String key = newRecord.getKey();
        Cursor queryOldCursor = StatisticDBHandler.getInstance(context).queryByKey(key);
        TrafficRecord oldRecord = getByKey(queryOldCursor);
        if (null == oldRecord) {
            // 执行插入
            ContentValues values = RecordConverter.toContentValues(newRecord);
            StatisticDBHandler.getInstance(context).insert2("traffic", null, values);
        } else {
            // Only the day of year is compared, in the default time zone. A row stamped at 23:59
            // on day 45 and a record arriving at 00:01 give days 45 and 46, so a new row is
            // inserted.
            long recordTime = oldRecord.getRecordTime();
            LogUtils.d(TAG, "record time is : " + recordTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(recordTime);
            int recordTimeDay = calendar.get(Calendar.DAY_OF_YEAR);
            Calendar currentCalendar = Calendar.getInstance();
            int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
            if (recordTimeDay != currentDay) {
                LogUtils.d(TAG, "record is not today, insert a new record");
                // 执行插入
                ContentValues values = RecordConverter.toContentValues(newRecord);
                StatisticDBHandler.getInstance(context).insert2("traffic", null, values);
            } else {
                LogUtils.d(TAG, "record is today, update the old record");
                // 执行更新
                // 执行计算
                oldRecord.setRecordCount(oldRecord.getRecordCount() + newRecord.getRecordCount());
                oldRecord.setDataLength(oldRecord.getDataLength() + newRecord.getDataLength());
                ContentValues values = RecordConverter.toContentValues(oldRecord);
                StatisticDBHandler.getInstance(context).update2("traffic", values,
                    "key=?", new String[] { key });
            }
        }
    }

}
