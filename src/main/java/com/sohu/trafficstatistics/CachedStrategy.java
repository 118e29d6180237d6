/*
 * Buffers traffic records in memory and writes them to the database in batches, so frequent
 * records do not each cost a database write. record acts only on mobile networks. It writes
 * straight through updateOrInsert once the write interval since the last database write has
 * passed; otherwise it adds the record to the in-memory list. A Timer started on first use checks
 * once per second; when no record has arrived for the flush interval, it writes all buffered
 * records, clears the list and stops itself. Subclasses supply both intervals and the log tag.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.trafficstatistics.model.TrafficRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 带有本地缓存的实现类
 *           ，时间戳没有统一处理。在程序异常crash的情况下可能会出现统计不准确的情况。
 */
public abstract class CachedStrategy extends AbsStatisticStrategy {

    /**
     * Non-null only while flush checks are running. record creates it, and its own task cancels it
     * and sets it to null; both happen under the instance lock.
     */
    private Timer timer;
    private static final long PERIOD = 1000L;

    /**
     * 上次数据库写入时间
     */
    private long lastWriteDBTime = 0L;

    /**
     * 上次内存写入时间
     */
    private long lastWriteTime = 0L;

    /**
     * Wrapped as a synchronized list in the constructor, while the strategy lock also guards
     * compound steps. indexOf uses TrafficRecord.equals, so that method decides what counts as the
     * same record.
     */
    private List<TrafficRecord> datas = new ArrayList<TrafficRecord>();

    public CachedStrategy(Context context) {
        super(context);
        datas = Collections.synchronizedList(datas);
    }

    /**
     * 获取刷新时间间隔
     * @return
     */
    protected abstract long getFlushInterval();

    /**
     * 数据库写入间隔
     * 
     * @return
     */
    protected abstract long getWriteDBInterval();

    protected abstract String getTag();

    @Override
    public synchronized void record(final TrafficRecord trafficRecord) {
        if (isMobileNet()) {
            if (null == timer) {
                LogUtils.d(getTag(), "timer is null, create a new one");
                timer = new Timer();
                // Runs at once and then every PERIOD ms. With a 10000 ms flush interval, a burst
                // whose last record arrives at t=0 is flushed by the first check between 10 and 11
                // s.
                timer.schedule(new TimerTask() {
                    public void run() {
                        synchronized (CachedStrategy.this) {
                            long currentTime = System.currentTimeMillis();
                            // lastWriteTime moves on every mobile record, so the flush waits for a
                            // quiet period rather than for a fixed age.
                            if (currentTime - lastWriteTime >= getFlushInterval()) {
                                for (int i = 0; i < datas.size(); i++) {
                                    TrafficRecord dataToWrite = datas.get(i);
                                    updateOrInsert(dataToWrite);
                                }
                                datas.clear();
                                // Timer allows cancel from inside its own task. Setting the field
                                // to null lets the next record start a new timer.
                                timer.cancel();
                                timer = null;
                                LogUtils.d(getTag(),
                                    "did not write time above than 10 seconds, write all datas and then clean datas and cancel timer");
                            }

                            LogUtils.d(getTag(), "last wirte time is " + lastWriteTime + ", and currentTime is "
                                                 + currentTime);
                        }
                    }
                }, 0, PERIOD);
            }

            long currentTime = System.currentTimeMillis();
            LogUtils.d(getTag(), "currentTime is " + currentTime);
            // A match means an equal record is already buffered, and the new record's data is
            // folded into that entry.
            int index = datas.indexOf(trafficRecord);
            if (index != -1) {
                TrafficRecord oldData = datas.get(index);
                // 内存
                if (currentTime - lastWriteDBTime > getWriteDBInterval()) {
                    LogUtils.d(getTag(), "time interval great than FEW_SECONDS , write to databases");
                    if (null != oldData) {
                        oldData.setDataLength(oldData.getDataLength() + trafficRecord.getDataLength());
                        oldData.setRecordCount(oldData.getRecordCount() + 1);
                    } else {
                        oldData = trafficRecord;
                    }

                    updateOrInsert(oldData);

                    lastWriteDBTime = currentTime;

                    // 刷新
                    datas.remove(trafficRecord);
                } else {
                    LogUtils.d(getTag(), "time interval less than FEW_SECONDS , write to memory");
                    if (null != oldData) {
                        oldData.setDataLength(oldData.getDataLength() + trafficRecord.getDataLength());
                        oldData.setRecordCount(oldData.getRecordCount() + 1);
                    } else {
                        datas.add(trafficRecord);
                    }
                }
            } else {
                // There is no buffered match, so the same interval rule applies: write straight
                // through, or buffer the record as a new entry.
                if (currentTime - lastWriteDBTime > getWriteDBInterval()) {
                    LogUtils.d(getTag(), "index == 1 -> time interval great than FEW_SECONDS , write to databases");
                    updateOrInsert(trafficRecord);
                    lastWriteDBTime = currentTime;
                } else {
                    LogUtils.d(getTag(), "index == 1 -> time interval less than FEW_SECONDS , write to memory");
                    datas.add(trafficRecord);
                }
            }

            // Updated even when the record went straight to the database, which also pushes back
            // the timer's flush.
            lastWriteTime = currentTime;
        }
    }

}
