/*
 * Flat Parcelable record of one playback request for a camera event. It holds the content type,
 * duration, quality level, event and device ids, viewer and permission codes, screen orientation,
 * and device serial, hardware and model strings. Callers build it through buildIpcPlayData, since
 * the no-argument constructor is private. The Parcel constructor rebuilds it by reading the same
 * eleven fields in the order writeToParcel writes them.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description： 播放器中间层
 */
public class IpcPlayData implements Parcelable {

    private static final String TAG = "IpcPlayData";

    /**
     * isDownloadType here tests 3, whereas AbsPlayerInputData.isDownloadType tests 102; this class
     * does no conversion between the two codes.
     */
    private int type;                                 //内容类型  3 下载内容
    private int duration;                             //事件时长
    private int level;                                //画质
    private String vid;                               //事件Id
    private String channeled;                         //设备Id
    private int watchtype;                            //分享 1:分享 2:自己
    private int auth;                                 //用户权限 1:ipads 2:普通用户
    private int screentype;                           //屏幕类型 1：竖屏 2：横屏
    private String sn;                                //设备序列号, 延时摄影支持
    private String hardcv;                            //硬件版本，延时摄影支持
    private String model;                             //设备型号，延时摄影支持

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getChanneled() {
        return channeled;
    }

    public void setChanneled(String channeled) {
        this.channeled = channeled;
    }

    public int getWatchtype() {
        return watchtype;
    }

    public void setWatchtype(int watchtype) {
        this.watchtype = watchtype;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getScreentype() {
        return screentype;
    }

    public void setScreentype(int screentype) {
        this.screentype = screentype;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHardcv() {
        return hardcv;
    }

    public void setHardcv(String hardcv) {
        this.hardcv = hardcv;
    }

    /**
     * The parameter order (type, level, duration, …) differs from the Parcel order (type,
     * duration, level, …). Several neighbouring parameters share a type, so swapped arguments such
     * as level and duration, or model and hardcv, still compile and store the wrong values.
     */
    public static IpcPlayData buildIpcPlayData(int type, int level, int duration, String vid, String channeled,
                                               int watchtype, int auth, int screentype, String sn, String model, String hardcv) {
        IpcPlayData ipcPlayData = new IpcPlayData();
        ipcPlayData.setChanneled(channeled);
        ipcPlayData.setLevel(level);
        ipcPlayData.setVid(vid);
        ipcPlayData.setType(type);
        ipcPlayData.setWatchtype(watchtype);
        ipcPlayData.setDuration(duration);
        ipcPlayData.setAuth(auth);
        ipcPlayData.setScreentype(screentype);
        ipcPlayData.setSn(sn);
        ipcPlayData.setModel(model);
        ipcPlayData.setHardcv(hardcv);
        return ipcPlayData;
    }

    private IpcPlayData() {
    }

    /**
     * Parcel reads values by position, so this order must match writeToParcel exactly. For
     * example, swapping model and hardcv on one side would silently exchange their values.
     */
    public IpcPlayData(Parcel parcel) {
        this.type = parcel.readInt();
        this.duration = parcel.readInt();
        this.level = parcel.readInt();
        this.vid = parcel.readString();
        this.channeled = parcel.readString();
        this.watchtype = parcel.readInt();
        this.auth = parcel.readInt();
        this.screentype = parcel.readInt();
        this.sn = parcel.readString();
        this.model = parcel.readString();
        this.hardcv = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The String fields may be null: Parcel.writeString accepts null and readString returns
        // it, so unset ids come back as null.
        parcel.writeInt(type);
        parcel.writeInt(duration);
        parcel.writeInt(level);
        parcel.writeString(vid);
        parcel.writeString(channeled);
        parcel.writeInt(watchtype);
        parcel.writeInt(auth);
        parcel.writeInt(screentype);
        parcel.writeString(sn);
        parcel.writeString(model);
        parcel.writeString(hardcv);
    }

    /**
     * Lets Android recreate instances from a Parcel through the public Parcel constructor.
     */
    public static final Creator<IpcPlayData> CREATOR = new Creator<IpcPlayData>() {
        @Override
        public IpcPlayData[] newArray(int size) {
            return new IpcPlayData[size];
        }

        @Override
        public IpcPlayData createFromParcel(Parcel in) {
            return new IpcPlayData(in);
        }
    };

    public boolean isDownloadType(){
        // True only for type 3; for example, a record built with type 102 returns false.
        return type == 3;
    }

}
