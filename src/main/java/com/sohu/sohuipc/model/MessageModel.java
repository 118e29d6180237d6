/*
 * Holds one entry of the activity message list: ids for the message, user and camera, ids for the
 * linked recordings, preview and sharing fields, timestamps, and a list of DetectModel items.
 * DynMessage groups these by date. The accessors only read and write fields, so meaning comes from
 * message_type and share_status as the server sets them.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageModel {
    private String message_id;
    private String description;
    private String user_id;
    private String sn;
    private String drid; //动态录像id
    private String crid;//连续录像id
    /**
     * The JSON key equals the field name, so this annotation leaves the mapping unchanged.
     */
    @JSONField(name = "trid")
    private String trid;//延时录像id
    private String camera_name;
    private String preview_image;
    private String share_code;
    /**
     * Both timestamps are longs, and nothing in this class converts or compares them.
     */
    private long start_ts;
    private int dynamic_num;
    /**
     * Decides which of the other fields matter: 0 an activity message, 1 a share, 2 an app
     * recommendation.
     */
    private int message_type;  //0-动态消息 1-分享 2-APP推荐
    private long create_ts;
    /**
     * Has four states. Values 1 and 2 both fall under sharing in progress, differing only in
     * whether it was interrupted.
     */
    private int share_status;// 0-未分享,1-分享中,2-分享中断,3-分享已取消

    private List<DetectModel> idetect_list;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public long getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(long create_ts) {
        this.create_ts = create_ts;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public int getDynamic_num() {
        return dynamic_num;
    }

    public void setDynamic_num(int dynamic_num) {
        this.dynamic_num = dynamic_num;
    }

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public long getStart_ts() {
        return start_ts;
    }

    public void setStart_ts(long start_ts) {
        this.start_ts = start_ts;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    /**
     * Returns the same field as getIdetect_list, so both getter names expose one list.
     */
    public List<DetectModel> getdetect_list() {
        return idetect_list;
    }

    public List<DetectModel> getIdetect_list() {
        return idetect_list;
    }

    public void setIdetect_list(List<DetectModel> idetect_list) {
        this.idetect_list = idetect_list;
    }
}
