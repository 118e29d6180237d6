/*
 * Stores an NBMRoomAPI and forwards it to NBMRoomAPI._lambda$disConnected$38 whenever run is
 * invoked; creating the task has no effect by itself.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class DisconnectedTask implements Runnable {

    private final NBMRoomAPI roomApi;

    private DisconnectedTask(NBMRoomAPI roomApi) {
        this.roomApi = roomApi;
    }

    public static Runnable create(NBMRoomAPI roomApi) {
        return new DisconnectedTask(roomApi);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$disConnected$38(roomApi);
    }

}
