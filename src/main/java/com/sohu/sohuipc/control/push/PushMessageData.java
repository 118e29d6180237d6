/*
 * Serializable model of one push message, filled through setters or JSON binding, where the
 * JSONField annotations map hardcv and model to same-named keys. It is carried between components
 * as an intent extra. addPushId derives the numeric pushId from the type, and for most types also
 * from the camera sn through buildId.
 */
package com.sohu.sohuipc.control.push;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.control.notification.PushNotification;

import java.io.Serializable;

/**
 * 推送消息数据结构
 */
public class PushMessageData implements Serializable {

    /**
     * The PTYPE_ codes are the type values addPushId switches on; they run from -1 to 10 without
     * gaps.
     */
    public static final int PTYPE_PUBLISH = -1;//发布新固件
    public static final int PTYPE_DYNAMIC= 0;//每小时发生原因
    public static final int PTYPE_DYNAMIC_DAY = 1;//一天
    public static final int PTYPE_LOSE_CONNECT = 2;//断线
    public static final int PTYPE_SHARE_ACCERT = 3;//有设备授权
    public static final int PTYPE_SHARE_COME = 4;//有新访客到来
    public static final int PTYPE_SHARE_RTPLAY = 5;//有正在被分享的回调消息
    public static final int PTYPE_QIANFAN_ACCEPT = 6;//有设备被接受
    public static final int PTYPE_QIANFAN_PREVIEW = 7;//有设备正在被预览
    public static final int PTYPE_QIANFAN_LIVE = 8;//有设备直播
    public static final int PTYPE_GET_CONNECT = 9; //有设备从断线到连通
    public static final int PTYPE_DELAY_COMPLETE = 10;//回调延迟连接完成
    
    /**
     * Fixed so that serialized instances, such as the intent extra read by
     * PushTransparentActivity, keep matching this class.
     */
    private static final long serialVersionUID = -1393050160027326016L;
    /**
     * 消息id
     */
    private int pushId;
    /**
     * 类型
     */
    private int type;
    /**
     * 消息内容
     */
    private String text;
    /**
     * 摄像头名
     */
    private String camera_name;
    /**
     * 摄像头sn
     */
    private String sn;
    /**
     * 录像id
     */
    private String drid;
    /**
     * 录像时间
     */
    private String date_cn;
    /**
     * 分享视频录像历史id
     */
    private String trid;
    /**
     * 云端视频录像id
     */
    private String crid;
    /**
     * 录像是否结束, 0->未结束
     */
    private int if_record_end;
    /**
     * 智能相机事件
     */
    private int intel_scene;
    /**
     * 视频分享来自
     */
    private String share_from;
    /**
     * 权限
     */
    private int permission;
    /**
     * 硬件版本
     */
    @JSONField(name = "hardcv")
    private String hardcv;
    /**
     * 设备model
     */
    @JSONField(name = "model")
    private String model;
    /**
     * 消息来源
     */
    private String from;


    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public String getSn() {
        return sn;
    }

    public String getDrid() {
        return drid;
    }

    public String getDate_cn() {
        return date_cn;
    }

    public void setDate_cn(String date_cn) {
        this.date_cn = date_cn;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    /**
     * Turns the stored int into a boolean: 0 gives false and any other value, negatives included,
     * gives true, while the setter still takes the raw int.
     */
    public boolean getIf_record_end() {
        return if_record_end != 0;
    }

    public void setIf_record_end(int if_record_end) {
        this.if_record_end = if_record_end;
    }

    public int getIntel_scene() {
        return intel_scene;
    }

    public void setIntel_scene(int intel_scene) {
        this.intel_scene = intel_scene;
    }

    public String getShare_from() {
        return share_from;
    }

    public void setShare_from(String share_from) {
        this.share_from = share_from;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String toString() {
        // Lists the fields for logging; numeric fields are quoted like the strings.
        return "PushMessageData{" +
                "pushId=" + pushId +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", camera_name='" + camera_name + '\'' +
                ", sn='" + sn + '\'' +
                ", drid='" + drid + '\'' +
                ", date_cn='" + date_cn + '\'' +
                ", trid='" + trid + '\'' +
                ", crid='" + crid + '\'' +
                ", if_record_end='" + if_record_end + '\'' +
                ", intel_scene='" + intel_scene + '\'' +
                ", share_from='" + share_from + '\'' +
                ", permission='" + permission + '\'' +
                ", hardcv='" + hardcv + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

    //根据消息类型设置pushId
    public void addPushId() {
        // Types outside -1 to 10 match no case and leave pushId as it was, which is 0 for a fresh
        // instance. Firmware-publish and daily messages get the fixed ids -3001 and 3001
        // regardless of sn, so every message of those two types shares one id. All other types go
        // through buildId.
        switch (type) {
            case PTYPE_PUBLISH: //发布固件
                setPushId(-3001);
                break;
            case PTYPE_DYNAMIC://动态
                setPushId(buildId(3000));
                break;
            case PTYPE_DYNAMIC_DAY:
                setPushId(3001);
                break;
            case PTYPE_LOSE_CONNECT://断线
                setPushId(buildId(3002));
                break;
            case PTYPE_SHARE_ACCERT://授权
                setPushId(buildId(3003));
                break;
            case PTYPE_SHARE_COME://分享
                setPushId(buildId(3004));
                break;
            case PTYPE_SHARE_RTPLAY://正在分享的
                setPushId(buildId(3005));
                break;
            case PTYPE_QIANFAN_ACCEPT://接受
                setPushId(buildId(3006));
                break;
            case PTYPE_QIANFAN_PREVIEW://设备正在被预览
                setPushId(buildId(3007));
                break;
            case PTYPE_QIANFAN_LIVE://设备正在被直播
                setPushId(buildId(3008));
                break;
            case PTYPE_GET_CONNECT://设备恢复连接
                setPushId(buildId(3009));
                break;
            case PTYPE_DELAY_COMPLETE://设备延迟连接完成
                setPushId(buildId(3010));
                break;
        }

    }

    /**
     * Joins the sn-derived id and the prefix as text and parses the result. It falls back to the
     * bare prefix when sn is blank or the joined text does not parse as an int, for instance when
     * it holds non-digit characters or exceeds 2147483647. Messages of one type without a usable
     * sn therefore share one id; PTYPE_DYNAMIC falls back to 3000, which stays apart from the
     * daily 3001.
     */
    private int buildId(int preId) {
        int temp = preId;
        // isNotBlank treats a null, empty or whitespace-only sn alike, so each of them skips the
        // derivation.
        if(StringUtils.isNotBlank(sn)){
            // The prefix follows the sn-derived digits; if PushNotification.getPushId(sn) printed
            // as 57, a PTYPE_LOSE_CONNECT message gives "573002" and so 573002, and a negative id
            // such as -57 gives -573002.
            String id = PushNotification.getPushId(sn).toString() + preId;
            try {
                temp = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
}
