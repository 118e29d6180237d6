/*
 * Holds one VideoInfoModel for online playback. The caller chooses the screen, but the content
 * type is fixed at 100, so isCloudType is true after construction. The Parcel constructor instead
 * restores type from the Parcel, so a value changed with setType survives a round trip. Base
 * fields come before the video in both writeToParcel and the Parcel constructor.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 播放器中间层
 */
public class OnlinePlayerInputData extends AbsPlayerInputData {

    private VideoInfoModel   video;

    public OnlinePlayerInputData(VideoInfoModel videoInfoModel, ExtraCameraSetting extraCameraSetting, PlayerType playerType) {
        super(100, playerType, extraCameraSetting);
        video = videoInfoModel;
    }

    public OnlinePlayerInputData(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(VideoInfoModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(video, i);
    }

    @Override
    public VideoInfoModel getVideo() {
        return video;
    }

    @Override
    public void updateVideo(VideoInfoModel videoInfoModel) {
        // Null is ignored, keeping the current video.
        if (videoInfoModel != null) {
            video = videoInfoModel;
        }
    }

    public static final Creator<OnlinePlayerInputData> CREATOR = new Creator<OnlinePlayerInputData>() {
        @Override
        public OnlinePlayerInputData[] newArray(int size) {
            return new OnlinePlayerInputData[size];
        }

        @Override
        public OnlinePlayerInputData createFromParcel(Parcel in) {
            return new OnlinePlayerInputData(in);
        }
    };

}
