/*
 * Plain data for a camera binding result: bind status, a Wi-Fi change flag, serial number, camera
 * name, phone, and package activation and purchase states. The integer fields are codes, and the
 * constants in this class name their values. BindResultData wraps one instance of this class.
 */
package com.sohu.sohuipc.model;

public class BindResult {

    /**
     * Has the same value as BIND_INITIAL. A fresh instance, whose status defaults to 0, therefore
     * reads as not bound.
     */
    public static final int NOT_BINDED = 0;

    // 运营商推送(更换)
    public static final int WIFI_CHANGE = 1;

    /**
     * 绑定状态（0：初始状态；1：已绑定；-1：绑定失败）
     */
    private int status;
    /**
     * 运营商推送(1：更换；0：未更换)
     */
    private int wifi_changed;
    /**
     * 绑定序列号
     */
    private String sn;
    /**
     * 绑定摄像机名称
     */
    private String camera_name;
    /**
     * 绑定手机号
     */
    private String phone;

    //LAW套餐激活状态(1: 套餐激活，0: 未激活，2: 套餐过期)
    private int law_lat_status;

    // 套餐购买状态（0: 未购买   1：已购买）
    private int package_status;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWifi_changed() {
        return wifi_changed;
    }

    public void setWifi_changed(int wifi_changed) {
        this.wifi_changed = wifi_changed;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLaw_lat_status() {
        return law_lat_status;
    }

    public void setLaw_lat_status(int law_lat_status) {
        this.law_lat_status = law_lat_status;
    }

    public int getPackage_status() {
        return package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    /**
     * 绑定状态
     */
    public static final int BIND_INITIAL = 0;
    /**
     * Together with BIND_INITIAL, these cover the three status values listed on the field. Any
     * other code matches none of them.
     */
    public static final int BIND_SUCCESS = 1;
    public static final int BIND_FAILURE = -1;

    // LAW 套餐激活状态
    public static final int LAW_UNAVALIBALE = 0;
    /**
     * Values for law_lat_status. package_status has no named constants and is described only by
     * its field comment.
     */
    public static final int LAW_ACTIVATE = 1;
    public static final int LAW_DATE_OUT = 2;
}
