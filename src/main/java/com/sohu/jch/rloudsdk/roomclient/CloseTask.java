/*
 * Holds an NBMRoomAPI and, each time run is called, passes it to NBMRoomAPI._lambda$close$39;
 * construction alone triggers nothing.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class CloseTask implements Runnable {

    private final NBMRoomAPI roomApi;

    private CloseTask(NBMRoomAPI roomApi) {
        this.roomApi = roomApi;
    }

    public static Runnable create(NBMRoomAPI roomApi) {
        return new CloseTask(roomApi);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$close$39(roomApi);
    }

}
