/*
 * Holds three atomic flags recording whether the events for type-0 data, cloud data and the date
 * list were sent; all start false. The getters return the AtomicBoolean itself, so callers test
 * and set it in place.
 */
package com.sohu.sohuipc.player.model.playerdata;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IPC播放器用于输出的数据类(中间数据类型)
 * 记录各类数据的事件是否已经发送
 *
 */
 public class PlayerOutputMidData {
    /** 类型0数据的事件是否已发送 */
    private AtomicBoolean mIsEventSendedDataType0 = new AtomicBoolean(false);
    /** 云存数据的事件是否已发送 */
    private AtomicBoolean mIsEventSendedDataTypeCloud = new AtomicBoolean(false);
    /** 日期列表数据的事件是否已发送 */
    private AtomicBoolean mIsEventSendedDataTypeDateList = new AtomicBoolean(false);

    public AtomicBoolean getIsEventSendedDataType0() {
        return mIsEventSendedDataType0;
    }

    public AtomicBoolean getIsEventSendedDataTypeCloud() {
        return mIsEventSendedDataTypeCloud;
    }

    public AtomicBoolean getIsEventSendedDataTypeDateList() {
        return mIsEventSendedDataTypeDateList;
    }
}
