/*
 * Holds one VideoInfoModel for local playback, shown on the full-screen player because the
 * constructor fixes PLAYER_TYPE_FULLSCREEN. The caller's content type decides the checks in
 * AbsPlayerInputData; for example, 102 makes isDownloadType true. Parcelling writes the base
 * fields and then the video, and the Parcel constructor reads them in that order.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 本地播放器中间层
 */
public class LocalPlayerInputData extends AbsPlayerInputData {

    private VideoInfoModel video;

    public LocalPlayerInputData(VideoInfoModel videoInfoModel, int type, ExtraCameraSetting extraCameraSetting) {
        super(type, PlayerType.PLAYER_TYPE_FULLSCREEN, extraCameraSetting);
        video = videoInfoModel;
    }

    public LocalPlayerInputData(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(VideoInfoModel.class.getClassLoader());
    }

    @Override
    public VideoInfoModel getVideo() {
        return video;
    }

    @Override
    public void updateVideo(VideoInfoModel videoInfoModel) {
        // A null video is ignored, and the earlier one is kept.
        if (videoInfoModel != null) {
            video = videoInfoModel;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(video, i);
    }

    public static final Creator<LocalPlayerInputData> CREATOR = new Creator<LocalPlayerInputData>() {
        @Override
        public LocalPlayerInputData[] newArray(int size) {
            return new LocalPlayerInputData[size];
        }

        @Override
        public LocalPlayerInputData createFromParcel(Parcel in) {
            return new LocalPlayerInputData(in);
        }
    };
}
