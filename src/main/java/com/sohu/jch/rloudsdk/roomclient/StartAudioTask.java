/*
 * Holds an NBMRoomAPI and an id, and each run call passes that id to
 * NBMRoomAPI._lambda$startAudio$48; a null id is forwarded as is.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class StartAudioTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;

    private StartAudioTask(NBMRoomAPI roomApi, String id) {
        this.roomApi = roomApi;
        this.id = id;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id) {
        return new StartAudioTask(roomApi, id);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$startAudio$48(roomApi, id);
    }

}
