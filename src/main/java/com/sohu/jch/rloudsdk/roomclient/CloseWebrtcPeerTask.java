/*
 * Captures an NBMRoomAPI and an id string at creation and, when run, hands both unchanged to
 * NBMRoomAPI._lambda$closeWebrtcPeer$55.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class CloseWebrtcPeerTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;

    private CloseWebrtcPeerTask(NBMRoomAPI roomApi, String id) {
        this.roomApi = roomApi;
        this.id = id;
    }

    /**
     * The constructor is private, so this factory is the only way to build the task.
     */
    public static Runnable create(NBMRoomAPI roomApi, String id) {
        return new CloseWebrtcPeerTask(roomApi, id);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$closeWebrtcPeer$55(roomApi, id);
    }

}
