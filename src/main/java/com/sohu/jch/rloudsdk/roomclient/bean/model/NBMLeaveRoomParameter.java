package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * Params of the leaveUser and evicted notifications.
 */
public class NBMLeaveRoomParameter {
    private String roomId;
    private String userId;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
