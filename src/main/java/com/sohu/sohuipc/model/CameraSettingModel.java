/*
 * Holds one camera's settings and status, such as switches, sharing permission, storage card, plan
 * and legal-service state, and the auto-shutdown schedule, as fastjson binds them from JSON. Each
 * @JSONField names the JSON key for its field, and several keys differ from the field names. It
 * also implements Parcelable so the whole object can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * public constants give names to the integer codes that the package_status, ir_mode and
 * law_lat_status fields carry.
 */
package com.sohu.sohuipc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CameraSettingModel implements Parcelable {
    /**
     * 指示灯开关。1：亮；0：灭
     */
    @JSONField(name = "light_switch")
    private int light;
    /**
     * 分享权限。1：主人；2：主人共享；3：家庭成员
     */
    @JSONField(name = "permission")
    private int permission;
    /**
     * 声音开关。1：开；0：关
     */
    @JSONField(name = "sound_switch")
    private int sound_switch;
    /**
     * 动态检测（移动侦测）开关。1：开；0：关
     */
    @JSONField(name = "detect_switch")
    private int detect_switch;
    /**
     * 摄像头名称
     */
    @JSONField(name = "camera_name")
    private String camera_name;
    /**
     * 摄像头sn
     */
    @JSONField(name = "sn")
    private String sn;
    /**
     * 摄像头开关：1：打开；0：关闭
     */
    @JSONField(name = "camera_switch")
    private int camera_switch;
    /**
     * 麦克风开关：1：打开；0：关闭
     */
    @JSONField(name = "microphone_switch")
    private int microphone_switch;
    /**
     * 购买地址
     */
    @JSONField(name = "h5_url_buy")
    private String h5_url_buy;
    /**
     * 订单地址
     */
    @JSONField(name = "h5_url_order")
    private String h5_url_order;
    /**
     * sd卡的状态：0初始；1准备就绪；2异常
     */
    private int tf_card_status;
    /**
     * 最新的有效期。格式为：YYYY-MM-dd
     */
    @JSONField(name = "valid_time")
    private String valid_time;
    /**
     * 夜视自动关闭：1：开；0：关
     */
    @JSONField(name = "auto_night_led_off")
    private int auto_light_off;
    /**
     * 视频反转：1：开；0：关
     */
    @JSONField(name = "video_invert")
    private int video_invert;
    /**
     * 摄像头所连wifi名称，若未配网返回空
     */
    @JSONField(name = "wifi_name")
    private String wifi_name;
    /**
     * 套餐状态：0初始，1可用，2过期，-1异常
     */
    @JSONField(name = "package_status")
    private int package_status;
    /**
     * 云储存天数(云端保存视频的天数)
     */
    @JSONField(name = "save_day")
    private String save_day;
    /**
     * 套餐天数（服务时常）
     */
    @JSONField(name = "service_day")
    private String service_day;
    /**
     * 动态推送开关：1：开；0：关
     */
    @JSONField(name = "dynamic_push_switch")
    private int dynamic_push_switch;
    /**
     * 红外状态：0智能模式，1强制开启，2强制关闭
     */
    @JSONField(name = "ir_mode")
    private int ir_mode;
    /**
     * 定时关闭开关
     */
    private int auto_shutdown_switch;
    /**
     * 自动关闭的开始时间戳(分)
     */
    private int auto_shutdown_start;
    /**
     * 自动关闭的结束时间戳(分)
     */
    private int auto_shutdown_end;
    /**
     * 自动关闭的重复天
     */
    private int auto_shutdown_week;
    /**
     * 当前星期
     */
    private int current_week;
    /**
     * 当前分钟数
     */
    private int current_minute;
    /**
     * 0：没有格式化，1：已经被格式化
     */
    private int format_status;
    /**
     * 0：未购买，1:可用，2:过期
     */
    private int law_lat_status;
    /**
     * 法律服务过期时间
     */
    private String law_lat_valid_time;
    /**
     * 摄像头型号
     */
    private String model = MODEL_OUTDOOR;

    /**
     * Default for the model field, so an instance built with the no-argument constructor reports
     * this model until JSON or setModel replaces it.
     */
    public static final String MODEL_OUTDOOR = "H201";

    // 套餐状态
    public static final int PACKAGE_STATUS_INITAL = 0;
    /**
     * Values of package_status, matching the codes in that field's comment. Compare
     * getPackage_status() against these constants rather than against bare numbers.
     */
    public static final int PACKAGE_STATUS_AVAILIABLE = 1;
    public static final int PACKAGE_STATUS_OUTDATE = 2;
    public static final int PACKAGE_STATUS_ABNORMAL = -1;

    // 红外模式
    public static final int IR_MODE_AUTO = 0;
    /**
     * Values of ir_mode: 0 lets the camera choose, and 1 and 2 force infrared on or off.
     */
    public static final int IR_MODE_OPEN = 1;
    public static final int IR_MODE_CLOSE = 2;

    // 法律服务状态
    public static final int LAW_STATUS_NONE = 0;
    /**
     * Values of law_lat_status. law_lat_valid_time holds the matching expiry text.
     */
    public static final int LAW_STATUS_AVAILIABLE = 1;
    public static final int LAW_STATUS_OUTDATE = 2;


    /*   自动关闭模式  */
    public static final int AUTO_CLOSE_NONE = -1;
    // 关灯至今日24:00
    public static final int AUTO_CLOSE_TODAY = -2;
    // 关灯到明天24:00
    public static final int AUTO_CLOSE_TOMMOROW = -3;


    /**
     * Needed by fastjson, which builds the object empty and then fills it through setters. Every
     * int field starts at 0 and every String field at null, except model.
     */
    public CameraSettingModel() {
    }

    /**
     * Backed by the JSON key light_switch, not light.
     */
    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getPermission() {
        return permission;
    }

    /**
     * Writes the same field as setPermission further down, so either spelling can be used.
     */
    public void setPermisson(int permission) {
        this.permission = permission;
    }

    public int getSound_switch() {
        return sound_switch;
    }

    public void setSound_switch(int sound_switch) {
        this.sound_switch = sound_switch;
    }

    public int getDetect_switch() {
        return detect_switch;
    }

    public void setDetect_switch(int detect_switch) {
        this.detect_switch = detect_switch;
    }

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

    public int getCamera_switch() {
        return camera_switch;
    }

    public void setCamera_switch(int camera_switch) {
        this.camera_switch = camera_switch;
    }

    public int getMicrophone_switch() {
        return microphone_switch;
    }

    public void setMicrophone_switch(int microphone_switch) {
        this.microphone_switch = microphone_switch;
    }

    public String getH5_url_buy() {
        return h5_url_buy;
    }

    public void setH5_url_buy(String h5_url_buy) {
        this.h5_url_buy = h5_url_buy;
    }

    public String getH5_url_order() {
        return h5_url_order;
    }

    public void setH5_url_order(String h5_url_order) {
        this.h5_url_order = h5_url_order;
    }

    public int getTf_card_status() {
        return tf_card_status;
    }

    public void setTf_card_status(int tf_card_status) {
        this.tf_card_status = tf_card_status;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    /**
     * Backed by the JSON key auto_night_led_off, so the getter name and the JSON key differ.
     */
    public int getAuto_light_off() {
        return auto_light_off;
    }

    public void setAuto_light_off(int auto_light_off) {
        this.auto_light_off = auto_light_off;
    }

    public int getVideo_invert() {
        return video_invert;
    }

    public void setVideo_invert(int video_invert) {
        this.video_invert = video_invert;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public int getPackage_status() {
        return package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public String getSave_day() {
        return save_day;
    }

    public void setSave_day(String save_day) {
        this.save_day = save_day;
    }

    public String getService_day() {
        return service_day;
    }

    public void setService_day(String service_day) {
        this.service_day = service_day;
    }

    public int getDynamic_push_switch() {
        return dynamic_push_switch;
    }

    public void setDynamic_push_switch(int dynamic_push_switch) {
        this.dynamic_push_switch = dynamic_push_switch;
    }

    /**
     * Compare with IR_MODE_AUTO, IR_MODE_OPEN and IR_MODE_CLOSE.
     */
    public int getIr_mode() {
        return ir_mode;
    }

    public void setIr_mode(int ir_mode) {
        this.ir_mode = ir_mode;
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

    public int getCurrent_week() {
        return current_week;
    }

    public void setCurrent_week(int current_week) {
        this.current_week = current_week;
    }

    /**
     * Writes the same permission field as setPermisson above.
     */
    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getCurrent_minute() {
        return current_minute;
    }

    public void setCurrent_minute(int current_minute) {
        this.current_minute = current_minute;
    }

    public int getFormat_status() {
        return format_status;
    }

    public void setFormat_status(int format_status) {
        this.format_status = format_status;
    }

    /**
     * Compare with the LAW_STATUS_* constants. 0 means the service was never bought.
     */
    public int getLaw_lat_status() {
        return law_lat_status;
    }

    public void setLaw_lat_status(int law_lat_status) {
        this.law_lat_status = law_lat_status;
    }

    public String getLaw_lat_valid_time() {
        return law_lat_valid_time;
    }

    public void setLaw_lat_valid_time(String law_lat_valid_time) {
        this.law_lat_valid_time = law_lat_valid_time;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor reads fields back
        // strictly by position, so adding, removing or reordering a line here without the same
        // change there shifts every later field.
        dest.writeInt(this.light);
        dest.writeInt(this.permission);
        dest.writeInt(this.sound_switch);
        dest.writeInt(this.detect_switch);
        // writeString accepts null. The matching readString returns null, so name, sn, URLs and
        // other strings may come back null.
        dest.writeString(this.camera_name);
        dest.writeString(this.sn);
        dest.writeInt(this.camera_switch);
        dest.writeInt(this.microphone_switch);
        dest.writeString(this.h5_url_buy);
        dest.writeString(this.h5_url_order);
        dest.writeInt(this.tf_card_status);
        dest.writeString(this.valid_time);
        dest.writeInt(this.auto_light_off);
        dest.writeInt(this.video_invert);
        dest.writeString(this.wifi_name);
        dest.writeInt(this.package_status);
        dest.writeString(this.save_day);
        dest.writeString(this.service_day);
        dest.writeInt(this.dynamic_push_switch);
        dest.writeInt(this.ir_mode);
        dest.writeInt(this.auto_shutdown_switch);
        dest.writeInt(this.auto_shutdown_start);
        dest.writeInt(this.auto_shutdown_end);
        dest.writeInt(this.auto_shutdown_week);
        dest.writeInt(this.current_week);
        dest.writeInt(this.current_minute);
        dest.writeInt(this.format_status);
        dest.writeInt(this.law_lat_status);
        dest.writeString(this.law_lat_valid_time);
        // model is written last and read last. If a null model is parcelled it comes back as null,
        // not MODEL_OUTDOOR, because the reading constructor overwrites the field initializer.
        dest.writeString(this.model);
    }

    /**
     * Mirrors writeToParcel field by field: 23 ints and 7 strings, in the same sequence.
     */
    protected CameraSettingModel(Parcel in) {
        this.light = in.readInt();
        this.permission = in.readInt();
        this.sound_switch = in.readInt();
        this.detect_switch = in.readInt();
        this.camera_name = in.readString();
        this.sn = in.readString();
        this.camera_switch = in.readInt();
        this.microphone_switch = in.readInt();
        this.h5_url_buy = in.readString();
        this.h5_url_order = in.readString();
        this.tf_card_status = in.readInt();
        this.valid_time = in.readString();
        this.auto_light_off = in.readInt();
        this.video_invert = in.readInt();
        this.wifi_name = in.readString();
        this.package_status = in.readInt();
        this.save_day = in.readString();
        this.service_day = in.readString();
        this.dynamic_push_switch = in.readInt();
        this.ir_mode = in.readInt();
        this.auto_shutdown_switch = in.readInt();
        this.auto_shutdown_start = in.readInt();
        this.auto_shutdown_end = in.readInt();
        this.auto_shutdown_week = in.readInt();
        this.current_week = in.readInt();
        this.current_minute = in.readInt();
        this.format_status = in.readInt();
        this.law_lat_status = in.readInt();
        this.law_lat_valid_time = in.readString();
        // Replaces the MODEL_OUTDOOR default with whatever was written, including null.
        this.model = in.readString();
    }

    /**
     * The Android Parcelable contract requires this static field to be named CREATOR. It rebuilds
     * instances through the protected Parcel constructor.
     */
    public static final Creator<CameraSettingModel> CREATOR = new Creator<CameraSettingModel>() {
        @Override
        public CameraSettingModel createFromParcel(Parcel source) {
            return new CameraSettingModel(source);
        }

        @Override
        public CameraSettingModel[] newArray(int size) {
            // Returns an array of null slots of the requested size for the framework to fill.
            return new CameraSettingModel[size];
        }
    };
}
