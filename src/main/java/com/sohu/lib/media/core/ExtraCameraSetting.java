/*
 * Carries six camera fields across a Parcel so an Intent or Bundle can hand them to another
 * screen. writeToParcel and the Parcel constructor are a pair: the fields go out and come back in
 * one fixed order. CREATOR is the entry point Android uses to rebuild the object. On the sending
 * side, the no-argument constructor plus the setters fill it in.
 */
package com.sohu.lib.media.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera details handed to a player screen along with the video: which camera, the viewer's
 * permission on it, the day shown and where the screen was opened from (channeled).
 */
public class ExtraCameraSetting implements Parcelable {
    private String sn;
    private String cameraName;
    private int permission;
    private int channeled;
    private String date_cn;
    private String thirdAppName;

    public ExtraCameraSetting() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: sn, cameraName, permission, channeled,
     * date_cn, thirdAppName. Adding or moving a field in one method without the other shifts every
     * later read onto the wrong value.
     */
    protected ExtraCameraSetting(Parcel in) {
        sn = in.readString();
        cameraName = in.readString();
        permission = in.readInt();
        channeled = in.readInt();
        date_cn = in.readString();
        thirdAppName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(cameraName);
        dest.writeInt(permission);
        dest.writeInt(channeled);
        dest.writeString(date_cn);
        dest.writeString(thirdAppName);
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when unmarshalling; newArray serves typed arrays
     * of this class.
     */
    public static final Creator<ExtraCameraSetting> CREATOR = new Creator<ExtraCameraSetting>() {
        @Override
        public ExtraCameraSetting createFromParcel(Parcel in) {
            return new ExtraCameraSetting(in);
        }

        @Override
        public ExtraCameraSetting[] newArray(int size) {
            return new ExtraCameraSetting[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getChanneled() {
        return channeled;
    }

    public void setChanneled(int channeled) {
        this.channeled = channeled;
    }

    public String getDate_cn() {
        return date_cn;
    }

    public void setDate_cn(String date_cn) {
        this.date_cn = date_cn;
    }

    public String getThirdAppName() {
        return thirdAppName;
    }
}
