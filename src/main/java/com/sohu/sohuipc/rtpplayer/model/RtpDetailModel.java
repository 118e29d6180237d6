package com.sohu.sohuipc.rtpplayer.model;

/**
 * Answer of the rtp start request: url is the stream server address.
 */
public class RtpDetailModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
