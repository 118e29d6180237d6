package com.sohu.sohuipc.rtpplayer.model;

import com.sohu.sohuipc.model.DynMessage;

import java.util.List;

/**
 * One page of a camera's dynamic messages, grouped by date, with the user's permission on the
 * camera (0 owner).
 */
public class RtpDynModel {

    private int permission;
    private List<DynMessage> messages;

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public List<DynMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<DynMessage> messages) {
        this.messages = messages;
    }
}
