/*
 * Base for player input, holding a numeric content type, the screen to show, camera settings and
 * the source of a notification, while each subclass supplies the video. Subclasses call
 * writeToParcel here before writing their own fields, and call the Parcel constructor before
 * reading them. Both sides handle type, screen ordinal and settings in that order. The is…Type
 * checks and isValidData are all derived from the single type code.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;

/**
 * Description： 播放器中间层
 */
public abstract class AbsPlayerInputData implements Parcelable {

    private int                type = 100;      // 内容类型  100 基线云播，101 基线异常态播放, 102 本地视频, 103 当前主播直播, 104 延时摄影, 105 延时摄影Demo
    private PlayerType         playerType = PlayerType.PLAYER_TYPE_CLOUD; // 播哪一个界面
    private ExtraCameraSetting extraSetting;
    /**
     * Not written to or read from the Parcel, so it is null after a round trip.
     */
    private ActionFrom         from;            // 通知数据的来源

    public AbsPlayerInputData(int type, PlayerType playerType, ExtraCameraSetting extraCameraSetting) {
        this.type = type;
        this.playerType = playerType;
        this.extraSetting = extraCameraSetting;
    }

    public AbsPlayerInputData(Parcel parcel) {
        this.type = parcel.readInt();
        // Rebuilds the screen from its ordinal, so reordering PlayerType constants changes what a
        // given number decodes to. An ordinal out of range throws.
        this.playerType = PlayerType.values()[parcel.readInt()];
        this.extraSetting = parcel.readParcelable(ExtraCameraSetting.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        // playerType must be non-null here, or ordinal() throws NullPointerException.
        parcel.writeInt(playerType.ordinal());
        parcel.writeParcelable(extraSetting, i);
    }

    public abstract VideoInfoModel getVideo();

    public abstract void updateVideo(VideoInfoModel videoInfoModel);

    public ExtraCameraSetting getExtraSetting() {
        return extraSetting;
    }

    /**
     * Requires extraSetting to be non-null. Unlike getThirdAppName, neither this nor getPermission
     * checks it.
     */
    public int getChanneled() {
        return extraSetting.getChanneled();
    }

    public int getPermission() {
        return extraSetting.getPermission();
    }

    public ActionFrom getFrom() {
        return from;
    }

    public void setFrom(ActionFrom from) {
        this.from = from;
    }

    /**
     * 是否是云播内容
     */
    public boolean isCloudType() {
        return type == 100;
    }

    /**
     * 是否专程是异常态播放
     */
    public boolean isAbnormalType() {
        return type == 101;
    }

    /**
     * 是否是下载视频
     */
    public boolean isDownloadType() {
        return type == 102;
    }

    /**
     * 是否是主播直播
     */
    public boolean isOperationType() {
        return type == 103;
    }

    /**
     * 是否是延时摄影
     */
    public boolean isDelayType() {
        return type == 104;
    }

    /**
     * 是否是延时摄影Demo
     */
    public boolean isDelayDemoType() {
        return type == 105;
    }

    /**
     * 第三方APP名字
     */
    public String getThirdAppName() {
        return extraSetting == null ? null : extraSetting.getThirdAppName();
    }

    public boolean isValidData() {
        // True only when type is one of 100 to 105 and the subclass holds a video. For example,
        // type 106 or a null video gives false.
        return (isCloudType() || isAbnormalType() || isDownloadType() || isOperationType() || isDelayType() || isDelayDemoType()) && getVideo() != null;
    }

}
