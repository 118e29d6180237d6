/*
 * Holds a camera's settings as integer switches and strings, and derives yes-or-no answers from
 * them. Each detection check first requires cloud_service_switch to equal 1, then combines
 * intelligent_switch, detect_window_switch and flag characters in intelligent_type. The checks
 * read fields only, so they can be called in any order.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sohu.sdk.common.toolbox.StringUtils;

public class RtpCameraInfoModel {

    private String sn;

    private String camera_model;

    private int custom_status;

    private String new_version;

    private int microphone_switch;

    /**
     * The fastjson annotation maps the JSON key firmware_version_id onto this field.
     */
    @JSONField(name = "firmware_version_id")
    private String current_version;

    private int resolution;

    private int auto_shutdown_switch;

    private int auto_shutdown_start;

    private int auto_shutdown_end;

    private int auto_shutdown_week;

    private int current_minute;

    private int cloud_service_switch;

    /**
     * Read as a string of flag characters by position: index 0 drives isManDetectOpen and index 1
     * drives isPetDetectOpen.
     */
    private String intelligent_type;

    private int intelligent_switch;

    private int detect_window_switch;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCustom_status() {
        return custom_status;
    }

    public void setCustom_status(int custom_status) {
        this.custom_status = custom_status;
    }

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public int getMicrophone_switch() {
        return microphone_switch;
    }

    public void setMicrophone_switch(int microphone_switch) {
        this.microphone_switch = microphone_switch;
    }

    /**
     * True only when the switch is exactly 1; 0 or any other value counts as closed.
     */
    public boolean isMicrophoneOpen() {
        return microphone_switch == 1;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getCamera_model() {
        return camera_model;
    }

    public void setCamera_model(String camera_model) {
        this.camera_model = camera_model;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getAuto_shutdown_switch() {
        return auto_shutdown_switch;
    }

    public void setAuto_shutdown_switch(int auto_shutdown_switch) {
        this.auto_shutdown_switch = auto_shutdown_switch;
    }

    public int getAuto_shutdown_start() {
        return auto_shutdown_start;
    }

    public void setAuto_shutdown_start(int auto_shutdown_start) {
        this.auto_shutdown_start = auto_shutdown_start;
    }

    public int getAuto_shutdown_end() {
        return auto_shutdown_end;
    }

    public void setAuto_shutdown_end(int auto_shutdown_end) {
        this.auto_shutdown_end = auto_shutdown_end;
    }

    public int getAuto_shutdown_week() {
        return auto_shutdown_week;
    }

    public void setAuto_shutdown_week(int auto_shutdown_week) {
        this.auto_shutdown_week = auto_shutdown_week;
    }

    public int getCurrent_minute() {
        return current_minute;
    }

    public void setCurrent_minute(int current_minute) {
        this.current_minute = current_minute;
    }

    public int getCloud_service_switch() {
        return cloud_service_switch;
    }

    public void setCloud_service_switch(int cloud_service_switch) {
        this.cloud_service_switch = cloud_service_switch;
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

    /**
     * True when cloud service is on and either intelligent or window detection is on: cloud 1,
     * intelligent 0, window 1 gives true, while cloud 0 gives false whatever the other two hold.
     */
    public boolean isDetectOpen() {
        return cloud_service_switch == 1 && ((intelligent_switch == 1) || (detect_window_switch == 1));
    }

    /**
     * Ignores intelligent_switch and intelligent_type; only the cloud and window switches, both
     * equal to 1, matter.
     */
    public boolean isWindowDetectOpen() {
        return cloud_service_switch == 1 && detect_window_switch == 1;
    }

    /**
     * startsWith("1", 1) tests the character at index 1: with both switches at 1, intelligent_type
     * "01" gives true and "10" gives false. A one-character string gives false because offset 1
     * leaves no room for the prefix.
     */
    public boolean isPetDetectOpen() {
        return cloud_service_switch == 1 && intelligent_switch == 1 && StringUtils.isNotEmpty(intelligent_type) && intelligent_type.startsWith("1", 1);
    }

    /**
     * Offset 0 makes this the same as startsWith("1"): "10" or "11" gives true and "01" gives
     * false, provided the cloud and intelligent switches are both 1.
     */
    public boolean isManDetectOpen() {
        return cloud_service_switch == 1 && intelligent_switch == 1 && StringUtils.isNotEmpty(intelligent_type) && intelligent_type.startsWith("1", 0);
    }
}
