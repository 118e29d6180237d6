/*
 * Holds one scanned Wi-Fi network for display: its name, a readable security label, the raw
 * capability string, a support flag and a list item type. It can pass between Android components
 * as a Parcelable. writeToParcel writes the fields in the order SSID, capabilities,
 * capabilityinfo, isSupported, type, and the Parcel constructor reads them back in that same
 * order.
 */
package com.sohu.sohuipc.control.wifi;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {

    /**
     * Values for type that separate a network row from the two section title rows; nothing in this
     * class checks that type holds one of them.
     */
    public static final int ITEM_WIFI = 0;
    public static final int ITEM_TITLE_COLLECT = 1;
    public static final int ITEM_TITLE_UNCOLLECT = 2;
    private String SSID;
    private String capabilities;   //通过人眼看到的wifi的加密方式
    private String capabilityinfo; //系统传过来的原始数据
    /**
     * 该wifi能否被目前的设备所使用
     * WIFI_COLLECT表示可以，其他值表示不能
     */
    private int isSupported;
    private int type;
    /**
     * Values stored in isSupported. Any other value, including the 0 a new Result starts with,
     * makes getIsSupported return false.
     */
    public static final int WIFI_COLLECT = 1;
    public static final int WIFI_UNCOLLECT = 2;

    public Result() {

    }

    /**
     * Must read in exactly the order writeToParcel writes, or each value lands in the wrong field.
     */
    protected Result(Parcel in) {
        SSID = in.readString();
        capabilities = in.readString();
        capabilityinfo = in.readString();
        isSupported = in.readInt();
        type = in.readInt();
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getCapabilityinfo() {
        return capabilityinfo;
    }

    public void setCapabilityinfo(String capabilityinfo) {
        this.capabilityinfo = capabilityinfo;
    }

    public boolean getIsSupported() {
        if (isSupported == WIFI_COLLECT) {
            return true;
        } else {
            return false;
        }
    }

    public void setIsSupported(int isSupported) {
        this.isSupported = isSupported;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSID);
        dest.writeString(capabilities);
        dest.writeString(capabilityinfo);
        dest.writeInt(isSupported);
        dest.writeInt(type);
    }
}
