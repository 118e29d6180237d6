/*
 * Holds one VideoInfoModel for time-lapse playback, and the constructor sets PLAYER_TYPE_DELAY.
 * Whether isDelayType or isDelayDemoType holds depends on the content type the caller passes, 104
 * or 105. The base fields are parcelled before the video and read back in that order, and CREATOR
 * gives Android the Parcel constructor.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 延时摄影播放内容数据类
 */
public class DelayPlayerInputData extends AbsPlayerInputData {

    private VideoInfoModel video;

    public DelayPlayerInputData(VideoInfoModel videoInfoModel, int type, ExtraCameraSetting extraCameraSetting) {
        super(type, PlayerType.PLAYER_TYPE_DELAY, extraCameraSetting);
        video = videoInfoModel;
    }

    public DelayPlayerInputData(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(VideoInfoModel.class.getClassLoader());
    }

    @Override
    public VideoInfoModel getVideo() {
        return video;
    }

    @Override
    public void updateVideo(VideoInfoModel videoInfoModel) {
        // Null input is ignored, so the previous video remains.
        if (videoInfoModel != null) {
            video = videoInfoModel;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(video, i);
    }

    public static final Creator<DelayPlayerInputData> CREATOR = new Creator<DelayPlayerInputData>() {
        @Override
        public DelayPlayerInputData[] newArray(int size) {
            return new DelayPlayerInputData[size];
        }

        @Override
        public DelayPlayerInputData createFromParcel(Parcel in) {
            return new DelayPlayerInputData(in);
        }
    };

}
