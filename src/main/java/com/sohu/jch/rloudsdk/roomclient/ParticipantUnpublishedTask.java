/*
 * Holds an NBMRoomAPI, an id and an NBMPeer, and on run calls
 * NBMRoomAPI._lambda$participantUnpublished$66 with them in that order.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;

final class ParticipantUnpublishedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final NBMPeer peer;

    private ParticipantUnpublishedTask(NBMRoomAPI roomApi, String id, NBMPeer peer) {
        this.roomApi = roomApi;
        this.id = id;
        this.peer = peer;
    }

    /**
     * Nothing is validated here; a null id or peer reaches the callee unchanged.
     */
    public static Runnable create(NBMRoomAPI roomApi, String id, NBMPeer peer) {
        return new ParticipantUnpublishedTask(roomApi, id, peer);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$participantUnpublished$66(roomApi, id, peer);
    }

}
