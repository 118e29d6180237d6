/*
 * Keeps a single NBMRoomAPI reference and forwards it to NBMRoomAPI._lambda$roomConnected$71 each
 * time run is called; creation alone does nothing.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class RoomConnectedTask implements Runnable {

    private final NBMRoomAPI roomApi;

    private RoomConnectedTask(NBMRoomAPI roomApi) {
        this.roomApi = roomApi;
    }

    public static Runnable create(NBMRoomAPI roomApi) {
        return new RoomConnectedTask(roomApi);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$roomConnected$71(roomApi);
    }

}
