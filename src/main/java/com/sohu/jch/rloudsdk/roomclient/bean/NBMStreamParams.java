/*
 * Carries the publishing options for one stream: RTMP URL, SDP offer, codec names, video bitrate
 * and size, and flags for bridge, audio, video, loopback and chat.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;

public class NBMStreamParams {

    private String rtmpUrl;
    private String sdpOffer;
    private String acodec;
    private String vcodec;
    private int vbitrate;
    private int width;
    private int height;
    /**
     * Flag defaults: bridge, audio and video are on; doLoopback and chat are off.
     */
    private boolean bridge = true;
    private boolean audio = true;
    private boolean doLoopback = false;
    private boolean video = true;
    private boolean chat = false;


    public boolean isBridge() {
        return bridge;
    }

    public void setBridge(boolean bridge) {
        this.bridge = bridge;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isDoLoopback() {
        return doLoopback;
    }

    public void setDoLoopback(boolean doLoopback) {
        this.doLoopback = doLoopback;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Set from the server's stream params; a stream made here stays false.
     */
    public boolean isChat() {
        return chat;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getSdpOffer() {
        return sdpOffer;
    }

    public void setSdpOffer(String sdpOffer) {
        this.sdpOffer = sdpOffer;
    }

    public NBMMediaConfiguration.NBMAudioCodec getAcodec() {

        // Codec names are kept as strings and converted on each read; a null name gives null, and
        // otherwise NBMAudioCodec.setValueName maps it.
        return acodec == null ? null : NBMMediaConfiguration.NBMAudioCodec.setValueName(acodec);
    }

    public void setAcodec(String acodec) {
        this.acodec = acodec;
    }

    public NBMMediaConfiguration.NBMVideoCodec getVcodec() {

        // Upper-cases the stored name and looks up the constant with exactly that name, so "abc"
        // resolves to a constant named ABC; a name with no such constant makes valueOf throw
        // IllegalArgumentException.
        return vcodec == null ? null : NBMMediaConfiguration.NBMVideoCodec.valueOf(vcodec.toUpperCase());
    }

    public void setVcodec(String vcodec) {
        this.vcodec = vcodec;
    }

    public int getVbitrate() {
        return vbitrate;
    }

    public void setVbitrate(int vbitrate) {
        this.vbitrate = vbitrate;
    }

    /**
     * width and height have getters only, so an object filled through this class's setters reports
     * 0 for both.
     */
    public int getWidth() {
        return width;
    }


    public int getHeight() {
        return height;
    }

}
