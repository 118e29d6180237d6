/*
 * Launch parameters for the player: play data, start position, step, close type and played-time
 * counters. They are made Parcelable so they can cross Android component boundaries. The shorter
 * constructors fall back to the play data's own start position, or 0 when there is no play data.
 * The Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.sohu.sohuipc.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.player.model.enums.PlayerStep;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

/**
 * 播放器启动参数
 */
public class PlayerStateParams implements Parcelable {
    private SohuPlayData playData; // 播放数据
    private int position; // 开始播放的位置
    private PlayerStep step;
    private PlayerCloseType closeType;
    /**
     * Running total of played time, supplied by the caller. Only the longer constructors and the
     * setter change it.
     */
    private long totalMoviePlayedTime;
    /**
     * Starts at 0. It changes only through setHeartBeatParams or when it is restored from a
     * Parcel.
     */
    private long lastHeartBeatPlayedTime = 0;
    
    public PlayerStateParams(SohuPlayData playData, int position,
            PlayerStep step, long totalMoviePlayedTime, PlayerCloseType closeType) {
        super();
        this.playData = playData;
        this.position = position;
        this.step = step;
        this.totalMoviePlayedTime = totalMoviePlayedTime;
        this.closeType = closeType;
    }

    public PlayerStateParams(SohuPlayData playData, PlayerStep step,
            long totalMoviePlayedTime) {
        // With null play data the position becomes 0, which avoids calling getStartPosition on
        // null. The close type is left null.
        this(playData, playData == null ? 0 : playData.getStartPosition(), step, totalMoviePlayedTime, null);
    }

    public PlayerStateParams(SohuPlayData playData, PlayerStep step) {
        // Same fallback as the constructor above, with the played time fixed at 0.
        this(playData, playData == null ? 0 : playData.getStartPosition(), step, 0, null);
    }
    /**
     * @param lastHeartBeatPlayedTime the lastHeartBeatPlayedTime to set
     */
    public void setHeartBeatParams(long lastHeartBeatPlayedTime) {
        this.lastHeartBeatPlayedTime = lastHeartBeatPlayedTime;
    }

    /**
     * The reads mirror writeToParcel one for one: parcelable, int, int, long, int, long. Changing
     * either order without the other corrupts every field after the change.
     */
    public PlayerStateParams(Parcel in) {
        playData = in.readParcelable(SohuPlayData.class.getClassLoader());
        this.position = in.readInt();
        int p = in.readInt();
        // -1 is the marker that writeToParcel uses for a null step.
        if(p == -1) {
            this.step = null;
        } else {
            // The step is restored by ordinal, so reordering PlayerStep's constants would map
            // parcels written before the change to the wrong step.
            this.step = PlayerStep.values()[p];
        }
        this.totalMoviePlayedTime = in.readLong();
        // A null close type is written as 0, so after reading it becomes whatever
        // PlayerCloseType.build(0) returns.
        this.closeType = PlayerCloseType.build(in.readInt());
        this.lastHeartBeatPlayedTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(playData, flags);
        dest.writeInt(position);
        // A null step cannot be written by ordinal, so it is written as -1 and the Parcel
        // constructor turns that back into null.
        dest.writeInt(step == null ? -1 : step.ordinal());
        dest.writeLong(totalMoviePlayedTime);
        dest.writeInt(closeType == null ? 0 : closeType.index);
        dest.writeLong(lastHeartBeatPlayedTime);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PlayerStateParams> CREATOR = new Parcelable.Creator<PlayerStateParams>() {

        @Override
        public PlayerStateParams[] newArray(int size) {
            return new PlayerStateParams[size];
        }

        @Override
        public PlayerStateParams createFromParcel(Parcel in) {
            return new PlayerStateParams(in);
        }
    };

    public SohuPlayData getPlayData() {
        return playData;
    }

    public void setPlayData(SohuPlayData playData) {
        this.playData = playData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PlayerStep getStep() {
        return step;
    }

    public void setStep(PlayerStep step) {
        this.step = step;
    }

    public PlayerCloseType getCloseType() {
        return closeType;
    }

    public void setCloseType(PlayerCloseType closeType) {
        this.closeType = closeType;
    }

    public long getTotalMoviePlayedTime() {
        return totalMoviePlayedTime;
    }

    public void setTotalMoviePlayedTime(long totalMoviePlayedTime) {
        this.totalMoviePlayedTime = totalMoviePlayedTime;
    }

    public long getLastHeartBeatPlayedTime() {
        return lastHeartBeatPlayedTime;
    }

    /**
     * The two played-time fields and the heartbeat value are left out of the string.
     */
    @Override
    public String toString() {
        return "PlayerStateParams [playData=" + playData + ", position=" + position + ", step=" + step + ", closeType="
                + closeType + "]";
    }
}
