/*
 * Pairs an index with the video model found there, so a lookup can report both position and match;
 * foundVideo stays null until it is set.
 */
package com.sohu.sohuipc.player.model.playerdata;

import com.sohu.sohuipc.model.VideoInfoModel;

public class VideoLocation {
    private int index;
    private VideoInfoModel foundVideo;

    public VideoLocation(int index) {
        this.index = index;
    }

    public VideoInfoModel getFoundVideo() {
        return foundVideo;
    }

    public void setFoundVideo(VideoInfoModel foundVideo) {
        this.foundVideo = foundVideo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
