/*
 * Describes one camera together with its recordings: the name, sn, share permission, camera model,
 * firmware version, three recording lists and a demo video. fastjson fills it by field name, and
 * only demoVideo and current_version are mapped to differently named JSON keys. Nothing is derived
 * or checked here. Each list or object stays null when the response omits it.
 */
package com.sohu.sohuipc.player.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.sohu.sohuipc.model.VideoInfoModel;

import java.util.List;

/**
 * 接口没有规范命名，只能使用下划线来区分，
 * 不规范的在model内使用该注释@JSONField(name = "demo")来标注。
 */

public class VideoListModel {

    private String camera_name; // 摄像机名称
    private String sn; // 摄像机sn

    /**
     * Three separate VideoInfoModel lists, each bound to the JSON key with the same name. Any of
     * them may be null or empty, so callers must check before iterating.
     */
    private List<VideoInfoModel> crecord_list;
    private List<VideoInfoModel> drecord_list;
    private List<VideoInfoModel> trecord_list;

    /**
     * Integer permission value for the shared device; it defaults to 0 when absent.
     */
    private int permission; // 设备分享的权限

    /**
     * Filled from the JSON key demo, not demoVideo, because of the annotation.
     */
    @JSONField(name = "demo")
    private VideoInfoModel demoVideo;

    /**
     * Filled from the JSON key firmware_version_id, while the getter and setter keep the
     * current_version name.
     */
    @JSONField(name = "firmware_version_id")
    private String current_version; // 当前固件版本号

    /**
     * Stored as an unparsed String, just as returned by the interface.
     */
    private String camera_model; // 摄像头型号

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }


    public List<VideoInfoModel> getCrecord_list() {
        return crecord_list;
    }

    public void setCrecord_list(List<VideoInfoModel> crecord_list) {
        this.crecord_list = crecord_list;
    }

    public List<VideoInfoModel> getDrecord_list() {
        return drecord_list;
    }

    public void setDrecord_list(List<VideoInfoModel> drecord_list) {
        this.drecord_list = drecord_list;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public List<VideoInfoModel> getTrecord_list() {
        return trecord_list;
    }

    public void setTrecord_list(List<VideoInfoModel> trecord_list) {
        this.trecord_list = trecord_list;
    }

    public VideoInfoModel getDemoVideo() {
        return demoVideo;
    }

    public void setDemoVideo(VideoInfoModel demoVideo) {
        this.demoVideo = demoVideo;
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
}
