package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * Params of the sendMessage notification, the same keys the client sends.
 */
public class NBMMsgParameters {
    private String roomId;
    private String userId;
    private String msg;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "roomId=" + roomId + ", userId=" + userId + ", msg=" + msg;
    }
}
