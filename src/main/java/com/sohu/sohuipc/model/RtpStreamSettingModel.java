package com.sohu.sohuipc.model;

/**
 * Setting of the real-time stream; url is the stream server address.
 */
public class RtpStreamSettingModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
