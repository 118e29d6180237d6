/*
 * Wraps one VideoInfoModel for the card-style player, which its constructor tags with
 * PLAYER_TYPE_CARD; the caller supplies the numeric content type and camera settings.
 * writeToParcel lets the base class write its fields before appending the video, and the Parcel
 * constructor reads them back in that same order. CREATOR hands Android that constructor.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 播放器中间层
 */
public class CardPlayerInputData extends AbsPlayerInputData {

    private VideoInfoModel video;

    public CardPlayerInputData(VideoInfoModel videoInfoModel, int type, ExtraCameraSetting extraCameraSetting) {
        super(type, PlayerType.PLAYER_TYPE_CARD, extraCameraSetting);
        video = videoInfoModel;
    }

    public CardPlayerInputData(Parcel parcel) {
        super(parcel);
        video = parcel.readParcelable(VideoInfoModel.class.getClassLoader());
    }

    @Override
    public VideoInfoModel getVideo() {
        return video;
    }

    @Override
    public void updateVideo(VideoInfoModel videoInfoModel) {
        // Null is skipped, so this can replace the video but not clear it.
        if (videoInfoModel != null) {
            video = videoInfoModel;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(video, i);
    }

    public static final Creator<CardPlayerInputData> CREATOR = new Creator<CardPlayerInputData>() {
        @Override
        public CardPlayerInputData[] newArray(int size) {
            return new CardPlayerInputData[size];
        }

        @Override
        public CardPlayerInputData createFromParcel(Parcel in) {
            return new CardPlayerInputData(in);
        }
    };
}
