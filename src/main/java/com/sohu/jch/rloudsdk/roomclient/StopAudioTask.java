/*
 * Stores an NBMRoomAPI and an id; run hands them to NBMRoomAPI._lambda$stopAudio$50, repeating the
 * same call if run is invoked again.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class StopAudioTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;

    private StopAudioTask(NBMRoomAPI roomApi, String id) {
        this.roomApi = roomApi;
        this.id = id;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id) {
        return new StopAudioTask(roomApi, id);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$stopAudio$50(roomApi, id);
    }

}
