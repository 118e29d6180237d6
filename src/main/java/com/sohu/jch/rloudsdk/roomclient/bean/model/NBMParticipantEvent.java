package com.sohu.jch.rloudsdk.roomclient.bean.model;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMStreamParams;

/**
 * Params of the publishStream notification: who published which stream, with what media.
 */
public class NBMParticipantEvent {
    private String userId;
    private String streamId;
    private String rtmpUrl;
    private NBMStreamParams params;

    public String getUserId() {
        return userId;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public NBMStreamParams getParams() {
        return params;
    }
}
