/*
 * Holds one camera's monitoring settings by sn: push switches and frequency, motion detection
 * sensitivity and hours, the looping flag for continuous recording, stream size, and the
 * intelligent analysis options together with a detection box given as x, y, width and height. It
 * has only fields and accessors, so the value ranges in the field comments are not checked here.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MonitorModel {

    private String sn;
    /**
     * Values 4 and 5 repeat off and on but also mark the switch as not addable, so a check for off
     * must cover both 0 and 4.
     */
    private int dynamic_push_switch; //动态推送开关: 0-关闭，1-打开，4-关闭不可添加,5-打开不可添加
    private int list_all_crecord_switch; //连续录像  是否循环覆盖:0 循环覆盖 1 不循环 不循覆盖(空间不足停止录制)
    private int dynamic_push_LAN_switch; //内网推送开关0-关闭，1-打开
    /**
     * 0 means no push and 0x7f (127) means no push that cannot be changed, so any other positive
     * value is a number of minutes.
     */
    private int dynamic_push_frequency; //动态推送频率，分钟/次，0 代表不推送, 0x7f 代表不推送且不可改
    /**
     * Seven levels in pairs: 0–1 low, 2–3 medium, 4–5 high; the comment lists no pair for 6.
     */
    private int dynamic_detect_sensibility; //移动侦测灵敏度，0~6，0,1 低灵敏度，2,3 中灵敏度，4,5 高灵敏度
    /**
     * Start and end are hours of the day from 0 to 23, and nothing here requires start to be
     * earlier than end.
     */
    private int dynamic_detect_start; //移动侦测开始时间，0~23
    private int dynamic_detect_end; //移动侦测结束时间，0~23
    private int dynamic_conf_id; //动态灵敏度配置ID

    /**
     * These four floats match those of DetectZoneModel, so a box can be copied between the two
     * models field by field.
     */
    private float detect_x;// 智能框选：智能框选 x 坐标
    private float detect_y;// 智能框选：智能框选 y 坐标
    private float detect_w;// 智能框选：智能框选宽度
    private float detect_h;// 智能框选：智能框选高度
    /**
     * A resolution string such as "960x540" or "1280x720", and it has to be split on 'x' to get
     * numbers.
     */
    private String stream_size;          //rapid:"960x540" rapid关闭"1280x720"
    @JSONField(name = "intelligent_switch")
    private int intelligent_switch; //人形检测开关：0-关闭，1-启用
    /**
     * A String even though its values are codes, so compare it with "0", "1" or "2" and not with
     * ints.
     */
    @JSONField(name = "intelligent_type")
    private String intelligent_type; //智能分析：0-人，1-宠物，2-车形
    /**
     * Read from the JSON key intel_scene, which differs from the field name.
     */
    @JSONField(name = "intel_scene")
    private int smart_scene; //智能分析模式：0-标准，1-极致
    private int detect_window_switch; //智能分析框：0-关闭，1-开启

    public int getDynamic_push_switch() {
        return dynamic_push_switch;
    }

    public void setDynamic_push_switch(int dynamic_push_switch) {
        this.dynamic_push_switch = dynamic_push_switch;
    }

    public int getDynamic_push_frequency() {
        return dynamic_push_frequency;
    }

    public void setDynamic_push_frequency(int dynamic_push_frequency) {
        this.dynamic_push_frequency = dynamic_push_frequency;
    }

    public int getDynamic_detect_sensibility() {
        return dynamic_detect_sensibility;
    }

    public void setDynamic_detect_sensibility(int dynamic_detect_sensibility) {
        this.dynamic_detect_sensibility = dynamic_detect_sensibility;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getDynamic_detect_start() {
        return dynamic_detect_start;
    }

    public void setDynamic_detect_start(int dynamic_detect_start) {
        this.dynamic_detect_start = dynamic_detect_start;
    }

    public int getDynamic_detect_end() {
        return dynamic_detect_end;
    }

    public void setDynamic_detect_end(int dynamic_detect_end) {
        this.dynamic_detect_end = dynamic_detect_end;
    }

    public int getDynamic_conf_id() {
        return dynamic_conf_id;
    }

    public void setDynamic_conf_id(int dynamic_conf_id) {
        this.dynamic_conf_id = dynamic_conf_id;
    }

    public int getDynamic_push_LAN_switch() {
        return dynamic_push_LAN_switch;
    }

    public void setDynamic_push_LAN_switch(int dynamic_push_LAN_switch) {
        this.dynamic_push_LAN_switch = dynamic_push_LAN_switch;
    }

    public int getSmart_scene() {
        return smart_scene;
    }

    public void setSmart_scene(int smart_scene) {
        this.smart_scene = smart_scene;
    }

    public String getIntelligent_type() {
        return intelligent_type;
    }

    public void setIntelligent_type(String intelligent_type) {
        this.intelligent_type = intelligent_type;
    }

    public int getIntelligent_switch() {
        return intelligent_switch;
    }

    public void setIntelligent_switch(int intelligent_switch) {
        this.intelligent_switch = intelligent_switch;
    }

    public int getDetect_window_switch() {
        return detect_window_switch;
    }

    public void setDetect_window_switch(int detect_window_switch) {
        this.detect_window_switch = detect_window_switch;
    }

    public float getDetect_x() {
        return detect_x;
    }

    public void setDetect_x(float detect_x) {
        this.detect_x = detect_x;
    }

    public float getDetect_y() {
        return detect_y;
    }

    public void setDetect_y(float detect_y) {
        this.detect_y = detect_y;
    }

    public float getDetect_w() {
        return detect_w;
    }

    public void setDetect_w(float detect_w) {
        this.detect_w = detect_w;
    }

    public float getDetect_h() {
        return detect_h;
    }

    public void setDetect_h(float detect_h) {
        this.detect_h = detect_h;
    }

    public String getStream_size() {
        return stream_size;
    }

    public void setStream_size(String stream_size) {
        this.stream_size = stream_size;
    }

    public int getList_all_crecord_switch() {
        return list_all_crecord_switch;
    }

    public void setList_all_crecord_switch(int list_all_crecord_switch) {
        this.list_all_crecord_switch = list_all_crecord_switch;
    }
}
