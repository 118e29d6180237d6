/*
 * Wraps an NBMRoomAPI and an id so the call to NBMRoomAPI._lambda$stopVideo$46 can be passed
 * around as a Runnable and made when run executes.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class StopVideoTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;

    private StopVideoTask(NBMRoomAPI roomApi, String id) {
        this.roomApi = roomApi;
        this.id = id;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id) {
        return new StopVideoTask(roomApi, id);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$stopVideo$46(roomApi, id);
    }

}
