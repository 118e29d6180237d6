/*
 * Captures an id and a double volume with an NBMRoomAPI and forwards them to
 * NBMRoomAPI._lambda$setVolume$51 on run.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class SetVolumeTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final double volume;

    private SetVolumeTask(NBMRoomAPI roomApi, String id, double volume) {
        this.roomApi = roomApi;
        this.id = id;
        // No range check is made here; any double, including NaN, is passed on.
        this.volume = volume;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id, double volume) {
        return new SetVolumeTask(roomApi, id, volume);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$setVolume$51(roomApi, id, volume);
    }

}
