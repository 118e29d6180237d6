package com.sohu.jch.rloudsdk.roomclient.bean.model;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStream;

import java.util.ArrayList;

/**
 * A user as the server describes it in the joinRoom reply and in the joinUser notification.
 */
public class NBMResultUser {
    private String userId;
    private String roomId;
    private ArrayList<NBMStream> streams = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<NBMStream> getStreams() {
        return streams;
    }

    /**
     * A new peer with this user's id and streams.
     */
    public NBMPeer parseToPeer() {
        NBMPeer peer = new NBMPeer(userId);
        peer.addStreams(streams);
        return peer;
    }
}
