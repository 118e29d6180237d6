/*
 * Camera detail data built on FirmVersionModel: name, SSID, online status, an upgrade value, the
 * upgrade job status with its message, and tip text. All members are plain fields with getters and
 * setters and no validation. The integer fields read 0 until they are set.
 */
package com.sohu.sohuipc.model;

public class CameraInfoModel extends FirmVersionModel {

    private String camera_name;
    private String ssid;
    private int camera_status;
    private int upgrade;
    private int job_status;//相机状态 10正常, 20 提交升级任务失败， 21升级任务进行中
    private String memo;//job_status 为21 时显示
    private String upTips;

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(int camera_status) {
        this.camera_status = camera_status;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public int getJob_status() {
        return job_status;
    }

    public void setJob_status(int job_status) {
        this.job_status = job_status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUpTips() {
        return upTips;
    }

    public void setUpTips(String upTips) {
        this.upTips = upTips;
    }
}
