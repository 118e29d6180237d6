/*
 * Parcelable launch parameters for the RTP player: camera settings, a share source, a channel
 * string and the player type to open. An instance is built with a player type and filled through
 * setters, then parcelled. The Parcel constructor reads the four values back in the order
 * writeToParcel wrote them. isValidData lets a receiver reject input without a camera serial, and
 * isOutDoorCamera derives a flag from the camera model.
 */
package com.sohu.sohuipc.rtpplayer.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;

/**
 * 播放器初始化RTP参数
 */
public class RtpPlayerInputData implements Parcelable {

    private RtpCameraSettingModel cameraSettingModel;//相机参数
    private String share_from;//分享数据

    private String channeled;

    private RtpPlayerType rtpPlayerType;

    public RtpPlayerInputData(RtpPlayerType rtpPlayerType) {
        this.rtpPlayerType = rtpPlayerType;
    }

    /**
     * The player type is rebuilt from its ordinal, so the RtpPlayerType constants must keep the
     * same order on the writing and reading sides.
     */
    protected RtpPlayerInputData(Parcel in) {
        cameraSettingModel = in.readParcelable(RtpCameraSettingModel.class.getClassLoader());
        share_from = in.readString();
        channeled = in.readString();
        rtpPlayerType = RtpPlayerType.values()[in.readInt()];
    }

    public static final Creator<RtpPlayerInputData> CREATOR = new Creator<RtpPlayerInputData>() {
        @Override
        public RtpPlayerInputData createFromParcel(Parcel in) {
            return new RtpPlayerInputData(in);
        }

        @Override
        public RtpPlayerInputData[] newArray(int size) {
            return new RtpPlayerInputData[size];
        }
    };

    public RtpCameraSettingModel getCameraSettingModel() {
        return cameraSettingModel;
    }

    public void setCameraSettingModel(RtpCameraSettingModel cameraSettingModel) {
        this.cameraSettingModel = cameraSettingModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cameraSettingModel, flags);
        dest.writeString(share_from);
        dest.writeString(channeled);
        // Stores the enum as its ordinal; rtpPlayerType must be non-null at this point, or
        // ordinal() throws NullPointerException.
        dest.writeInt(rtpPlayerType.ordinal());
    }


    /**
     * Valid only when a camera setting model exists and its sn passes StringUtils.isNotBlank; for
     * example, a model whose sn is null gives false.
     */
    public boolean isValidData() {
        if (cameraSettingModel == null || !StringUtils.isNotBlank(cameraSettingModel.getSn())) {
            return false;
        } else {
            return true;
        }
    }
    
	public String getShare_from() {
		return share_from;
	}

	public void setShare_from(String share_from) {
		this.share_from = share_from;
	}

    public String getChanneled() {
        return channeled;
    }

    public void setChanneled(String channeled) {
        this.channeled = channeled;
    }

    public RtpPlayerType getRtpPlayerType() {
        return rtpPlayerType;
    }

    public void setRtpPlayerType(RtpPlayerType rtpPlayerType) {
        this.rtpPlayerType = rtpPlayerType;
    }

    /**
     * True only when the camera model string is exactly "H201". A missing settings model or model
     * string gives false instead of throwing.
     */
    public boolean isOutDoorCamera() {
        return cameraSettingModel != null && cameraSettingModel.getCameraModel() != null && cameraSettingModel.getCameraModel().equals("H201");
    }
}
