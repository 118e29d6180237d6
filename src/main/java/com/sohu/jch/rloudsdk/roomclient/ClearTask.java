/*
 * Wraps one NBMRoomAPI so that a later run call forwards it to NBMRoomAPI._lambda$clear$40;
 * nothing happens until run executes.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class ClearTask implements Runnable {

    private final NBMRoomAPI roomApi;

    private ClearTask(NBMRoomAPI roomApi) {
        this.roomApi = roomApi;
    }

    public static Runnable create(NBMRoomAPI roomApi) {
        return new ClearTask(roomApi);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$clear$40(roomApi);
    }

}
