/*
 * Captures an id with an NBMRoomAPI so that run invokes NBMRoomAPI._lambda$startVideo$44(roomApi,
 * id); the id cannot change after create.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class StartVideoTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;

    private StartVideoTask(NBMRoomAPI roomApi, String id) {
        this.roomApi = roomApi;
        this.id = id;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id) {
        return new StartVideoTask(roomApi, id);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$startVideo$44(roomApi, id);
    }

}
