/*
 * Room API states, each with an int code that doesn't follow declaration order: Closing(10) is
 * declared after Leave(90).
 */
package com.sohu.jch.rloud.util;

public enum NBMRoomApiStatus {

    GlobalInit(8), GlobalInited(9), Initing(20), Inited(30), Joining(41), Joined(42), Start(60), Connected(70), Stop(
            80), Leave(90), Closing(10), Closed(11), Disconnect(0), Clear(-1);

    private int value;

    private NBMRoomApiStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
