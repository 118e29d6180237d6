/*
 * Bundles what a playback step needs: the SohuPlayData, player state parameters, the full-screen
 * flag and the location of the next video to play. Fields are null or false until set, and setters
 * store values without checks, so callers must handle unset fields.
 */
package com.sohu.sohuipc.player.model.playerdata;

import com.sohu.sohuipc.player.model.PlayerStateParams;

/**
 *
 * 播放器播放数据
 *
 */
public class PlayerPlayData {
    /**
     * Play source and state parameters are independent references; setting one never changes the
     * other.
     */
    private SohuPlayData mSohuPlayData;
    private PlayerStateParams playerStateParams;
    /**
     * 是否全屏
     */
    private boolean mFullScreen;
    /**
     * 下一个将要播放的视频的位置
     */
    private VideoLocation mNextWillPlayItemLocation;

    public SohuPlayData getSohuPlayData() {
        return mSohuPlayData;
    }

    public void setSohuPlayData(SohuPlayData mSohuPlayData) {
        this.mSohuPlayData = mSohuPlayData;
    }

    public PlayerStateParams getPlayerStateParams() {
        return playerStateParams;
    }

    public void setPlayerStateParams(PlayerStateParams playerStateParams) {
        this.playerStateParams = playerStateParams;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean mFullScreen) {
        this.mFullScreen = mFullScreen;
    }

    public VideoLocation getNextWillPlayItemLocation() {
        return mNextWillPlayItemLocation;
    }

    public void setNextWillPlayItemLocation(VideoLocation mNextWillPlayItemLocation) {
        this.mNextWillPlayItemLocation = mNextWillPlayItemLocation;
    }
}
