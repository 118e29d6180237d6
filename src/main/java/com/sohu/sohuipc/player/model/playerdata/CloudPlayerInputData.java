/*
 * Holds one VideoInfoModel for the cloud-playback screen. Its constructor sets PLAYER_TYPE_CLOUD
 * and takes the content type and camera settings from the caller. Serialization defers to
 * AbsPlayerInputData for the shared fields and then appends the video. The Parcel constructor
 * reads them back in the same sequence, so adding a field means changing both places together.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 播放器中间层
 */
public class CloudPlayerInputData extends AbsPlayerInputData {

    private VideoInfoModel   video;

    public CloudPlayerInputData(VideoInfoModel videoInfoModel, int type, ExtraCameraSetting extraCameraSetting) {
        super(type, PlayerType.PLAYER_TYPE_CLOUD, extraCameraSetting);
        video = videoInfoModel;
    }

    public CloudPlayerInputData(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(VideoInfoModel.class.getClassLoader());
    }

    @Override
    public VideoInfoModel getVideo() {
        return video;
    }

    @Override
    public void updateVideo(VideoInfoModel videoInfoModel) {
        // Passing null keeps the current video instead of clearing it.
        if (videoInfoModel != null) {
            video = videoInfoModel;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(video, i);
    }

    public static final Creator<CloudPlayerInputData> CREATOR = new Creator<CloudPlayerInputData>() {
        @Override
        public CloudPlayerInputData[] newArray(int size) {
            return new CloudPlayerInputData[size];
        }

        @Override
        public CloudPlayerInputData createFromParcel(Parcel in) {
            return new CloudPlayerInputData(in);
        }
    };

}
