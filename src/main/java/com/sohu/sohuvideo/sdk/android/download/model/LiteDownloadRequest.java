package com.sohu.sohuvideo.sdk.android.download.model;

/**
 * A file to fetch with LiteDownloadEngine.
 */
public class LiteDownloadRequest {

    private final String url;

    public LiteDownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
