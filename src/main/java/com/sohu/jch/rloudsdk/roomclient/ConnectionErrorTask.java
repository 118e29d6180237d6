/*
 * Binds an NBMRoomAPI to one RLError and, on run, forwards the pair to
 * NBMRoomAPI._lambda$connectionError$70; the error is fixed when create is called.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.RLError;

final class ConnectionErrorTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final RLError error;

    private ConnectionErrorTask(NBMRoomAPI roomApi, RLError error) {
        this.roomApi = roomApi;
        this.error = error;
    }

    public static Runnable create(NBMRoomAPI roomApi, RLError error) {
        return new ConnectionErrorTask(roomApi, error);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$connectionError$70(roomApi, error);
    }

}
