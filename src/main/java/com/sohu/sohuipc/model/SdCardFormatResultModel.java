/*
 * Carries the outcome of a card format request: a status code plus capacity and recording-time
 * figures, three of them renamed from tf_card_* JSON keys by fastjson annotations.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SdCardFormatResultModel {
    private String sn;

    // 格式化状态
    private int format_status;

    /**
     * Size and durations stay strings, so any unit parsing or arithmetic on them happens outside
     * this class.
     */
    @JSONField(name = "tf_card_size")
    // 总容量
    private String capacity;

    @JSONField(name = "tf_card_record_time_total")
    // SD卡可录制的总时长
    private String record_time_ability;

    /**
     * Filled from tf_card_record_time; paired with tf_card_record_time_total it gives used against
     * total recording time, both left unparsed.
     */
    @JSONField(name = "tf_card_record_time")
    // SD卡已录制的时长
    private String record_time_used;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getFormat_status() {
        return format_status;
    }

    public void setFormat_status(int format_status) {
        this.format_status = format_status;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getRecord_time_ability() {
        return record_time_ability;
    }

    public void setRecord_time_ability(String record_time_ability) {
        this.record_time_ability = record_time_ability;
    }

    public String getRecord_time_used() {
        return record_time_used;
    }

    public void setRecord_time_used(String record_time_used) {
        this.record_time_used = record_time_used;
    }
}
