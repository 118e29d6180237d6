/*
 * Camera list entry that fastjson can bind from JSON and that Android can pass between components
 * as a Parcelable. The JSONField annotations fix the JSON key for some fields, notably mapping
 * "permission" onto the field permisson. writeToParcel and the Parcel constructor must keep the
 * same order slot by slot, because a Parcel carries no field names. isCameraOn and hasNewCloud
 * turn the switch and cloud status codes into booleans.
 */
package com.sohu.sohuipc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CameraModel implements Parcelable {

    /**
     * "permission":2,＃2表示可以查看此摄像机,1 删除
     * "camera_name":"摄像机name",
     * "camera_status":1,#1在线，0离线
     * "update_status":0,#1升级中，0是在线
     * "sn":"sn号",
     * "share_num":2,
     * "live_num":3,
     * "preview_image":"iamge url"
     * "camera_switch":1 ＃摄像头开关在线状态 1.开 0 关
     * "crecord_new_status" : 1 ＃新商业云状态 1.有 0 无
     *
     */

    public CameraModel() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in this fixed order, and the Parcel constructor reads them back by
        // position. Any insertion, removal or reordering here needs the same change there, or
        // every later value lands in the wrong field.
        dest.writeInt(permisson);
        dest.writeString(camera_name);
        dest.writeInt(camera_status);
        dest.writeInt(update_status);
        dest.writeString(sn);
        dest.writeInt(share_num);
        // live_num is a long, so it is written with writeLong and read with readLong. Mixing the
        // int and long methods would shift all the slots that follow.
        dest.writeLong(live_num);
        dest.writeString(preview_image);
        dest.writeString(camera_name);
        dest.writeString(url);
        dest.writeString(click_event_url);
        dest.writeInt(type);
        dest.writeString(share_from);
        dest.writeString(hardcv);
        dest.writeString(model);
        dest.writeInt(camera_switch);
        dest.writeInt(crecord_new_status);
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<CameraModel> CREATOR = new Parcelable.Creator<CameraModel>() {

        @Override
        public CameraModel[] newArray(int size) {
            return new CameraModel[size];
        }

        @Override
        public CameraModel createFromParcel(Parcel source) {
            return new CameraModel(source);
        }
    };

    /**
     * Reads in exactly the order that writeToParcel writes.
     */
    public CameraModel(Parcel source) {
        permisson = source.readInt();
        camera_name = source.readString();
        camera_status = source.readInt();
        update_status = source.readInt();
        sn = source.readString();
        share_num = source.readInt();
        live_num = source.readLong();
        preview_image = source.readString();
        camera_name = source.readString();
        url = source.readString();
        click_event_url = source.readString();
        type = source.readInt();
        share_from = source.readString();
        hardcv = source.readString();
        model = source.readString();
        camera_switch = source.readInt();
        crecord_new_status = source.readInt();
    }

    /**
     * Binds the JSON key "permission" to this field despite the different spelling. The getter and
     * setter keep the field's own spelling.
     */
    @JSONField(name = "permission")
    private int permisson;
    private String camera_name;
    private int camera_status;
    private int update_status;
    private String sn;
    private int share_num;
    private long live_num;
    private String preview_image;
    private String column_name;
    private String url;
    private String click_event_url;
    private String share_from;

    /**
     * This annotation and the ones that follow name the JSON key explicitly, equal to the field
     * name. Renaming the field would therefore not change the key.
     */
    @JSONField(name = "hardcv")
    private String hardcv;

    @JSONField(name = "model")
    private String model;

    @JSONField(name = "camera_switch")
    private int camera_switch;

    @JSONField(name = "crecord_new_status")
    private int crecord_new_status;

    /**
     * Package-private and unannotated, so code in the same package can set it directly. It is
     * parceled like the other fields.
     */
    int type;

    public int getPermisson() {
        return permisson;
    }

    public void setPermisson(int permisson) {
        this.permisson = permisson;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public int getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(int camera_status) {
        this.camera_status = camera_status;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public long getLive_num() {
        return live_num;
    }

    public void setLive_num(long live_num) {
        this.live_num = live_num;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClick_event_url() {
        return click_event_url;
    }

    public void setClick_event_url(String click_event_url) {
        this.click_event_url = click_event_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShare_from() {
        return share_from;
    }

    public void setShare_from(String share_from) {
        this.share_from = share_from;
    }

    public String getHardcv() {
        return hardcv;
    }

    public void setHardcv(String hardcv) {
        this.hardcv = hardcv;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCamera_switch() {
        return camera_switch;
    }

    public int getCrecord_new_status() {
        return crecord_new_status;
    }

    /**
     * True only for the code 1; 0 or any unexpected value counts as off.
     */
    public boolean isCameraOn(){
        return camera_switch == 1;
    }

    public void setCamera_switch(int camera_switch) {
        this.camera_switch = camera_switch;
    }

    /**
     * True only when crecord_new_status is exactly 1.
     */
    public boolean hasNewCloud() {
        return crecord_new_status == 1;
    }

    public void setCrecord_new_status(int crecord_new_status) {
        this.crecord_new_status = crecord_new_status;
    }
}
