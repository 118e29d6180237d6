package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * Reply to publishStream, resetStream and subscribeStream: the server's SDP answer. The client
 * stamps it with the session the offer was sent under.
 */
public class NBMPublishStreamResponseResult extends NBMBaseResult {
    private String sdpAnswer;
    private long session;

    public void setSession(long session) {
        this.session = session;
    }
}
