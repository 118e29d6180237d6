/*
 * Holds one media stream's id, RTMP URL and params; NBMPeer finds and deduplicates streams only
 * through getStreamId().equals, so the id must be set before a peer looks the stream up.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

public class NBMStream {

    private String streamId;
    private String rtmpUrl;
    private NBMStreamParams params;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public NBMStreamParams getParams() {
        return params;
    }

    public void setParams(NBMStreamParams params) {
        this.params = params;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }
}
