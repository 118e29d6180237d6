/*
 * Carries the single VideoInfoModel for the abnormal-state screen and adds it to the base type,
 * screen and camera settings held by AbsPlayerInputData. The constructor pins the screen to
 * PLAYER_TYPE_ABNORML and takes the numeric content type from the caller. When parcelled, the base
 * fields go first and the video last, in both the Parcel constructor and writeToParcel. CREATOR
 * hands that constructor to Android.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 播放器中间层
 */
public class AbnormalPlayerInputData extends AbsPlayerInputData {

    private VideoInfoModel   video;

    public AbnormalPlayerInputData(VideoInfoModel videoInfoModel, int type, ExtraCameraSetting extraCameraSetting) {
        super(type, PlayerType.PLAYER_TYPE_ABNORML, extraCameraSetting);
        video = videoInfoModel;
    }

    public AbnormalPlayerInputData(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(VideoInfoModel.class.getClassLoader());
    }

    @Override
    public VideoInfoModel getVideo() {
        return video;
    }

    @Override
    public void updateVideo(VideoInfoModel videoInfoModel) {
        // A null argument is ignored, so the earlier video stays in place.
        if (videoInfoModel != null) {
            video = videoInfoModel;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(video, i);
    }

    public static final Creator<AbnormalPlayerInputData> CREATOR = new Creator<AbnormalPlayerInputData>() {
        @Override
        public AbnormalPlayerInputData[] newArray(int size) {
            return new AbnormalPlayerInputData[size];
        }

        @Override
        public AbnormalPlayerInputData createFromParcel(Parcel in) {
            return new AbnormalPlayerInputData(in);
        }
    };
}
