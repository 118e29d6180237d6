package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * One entry of the "iceservers" list in the joinRoom reply.
 */
public class NBMIceServer {
    private String url;
    private String username;
    private String credential;

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getCredential() {
        return credential;
    }
}
