/*
 * Captures an NBMRoomAPI and an NBMRoomJoinedData so that a later run() passes both to
 * NBMRoomAPI._lambda$null$77.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMRoomJoinedData;

final class NBMRoomAPI$$Lambda$72 implements Runnable {
    private final NBMRoomAPI api;
    /**
     * The joined-room data is held by reference until run() is called, and changes made to it
     * before then are visible to the handler.
     */
    private final NBMRoomJoinedData data;

    private NBMRoomAPI$$Lambda$72(NBMRoomAPI api, NBMRoomJoinedData data) {
        this.api = api;
        this.data = data;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, NBMRoomJoinedData data) {
        return new NBMRoomAPI$$Lambda$72(api, data);
    }

    public void run() {
        NBMRoomAPI._lambda$null$77(this.api, this.data);
    }
}
