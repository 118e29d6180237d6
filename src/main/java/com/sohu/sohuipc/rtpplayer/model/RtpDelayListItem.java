/*
 * One row of the delay-shooting list. itemType says which kind of row it is, and data holds that
 * row's payload as an untyped Object, so a reader has to know its class from itemType. videoList
 * can also carry videos for the row.
 */
package com.sohu.sohuipc.rtpplayer.model;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType;

import java.util.List;

/**
 * 延时摄影列表类型
 */
public class RtpDelayListItem {
    private RtpDelayItemType itemType;
    private Object data;
    /**
     * The constructor does not set this; it stays null until setVideoList is called.
     */
    private List<VideoInfoModel> videoList;

    public RtpDelayListItem(RtpDelayItemType itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public RtpDelayItemType getItemType() {
        return itemType;
    }

    public void setItemType(RtpDelayItemType itemType) {
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<VideoInfoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfoModel> videoList) {
        this.videoList = videoList;
    }
}
