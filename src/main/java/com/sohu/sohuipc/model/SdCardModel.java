/*
 * Describes a memory card's state from a response: a card status code, a format status code, and
 * capacity and recording-time strings. The public constants name the valid codes for each status.
 * Two accessor pairs read and write the same tf_card_status field.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SdCardModel {

    /**
     * Codes for tf_card_status; values outside 0 to 2 have no named constant here.
     */
    public static final int TF_CARD_NONE = 0; // 读取不到
    public static final int TF_CARD_NORMAL = 1; // 可用
    public static final int TF_CARD_ABNORMAL = 2; // 无法读取或损坏

    /**
     * Format codes start at 1, so the default format_status of 0 matches none of them.
     */
    public static final int FORMAT_ING = 1; // 正在格式化
    public static final int FORMAT_SUCCESS = 2; // 格式化成功
    public static final int FORMAT_FAILURE = 3; // 格式化失败

    // 0 读取不到, 1 可用, 2 无法读取或损坏
    private int tf_card_status; // SD卡状态

    private int format_status;

    @JSONField(name = "tf_card_size")
    // 总容量
    private String capacity;

    @JSONField(name = "tf_card_record_time_total")
    // SD卡可录制的总时长
    private String record_time_ability;

    @JSONField(name = "tf_card_record_time")
    // SD卡已录制的时长
    private String record_time_used;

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

    /**
     * Reads and writes the same field as getTf_card_status, so a value set through either pair is
     * seen through the other.
     */
    public int getTfcard_status() {
        return tf_card_status;
    }

    public void setTfcard_status(int tfcard_status) {
        this.tf_card_status = tfcard_status;
    }

    public int getFormat_status() {
        return format_status;
    }

    public void setFormat_status(int format_status) {
        this.format_status = format_status;
    }

    /**
     * Accessor names here follow the field name, unlike the getTfcard_status pair above that
     * reaches the same field.
     */
    public int getTf_card_status() {
        return tf_card_status;
    }

    public void setTf_card_status(int tf_card_status) {
        this.tf_card_status = tf_card_status;
    }
}
