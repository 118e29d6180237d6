/*
 * Captures an NBMRoomAPI and an NBMPeer at creation; run passes both to
 * NBMRoomAPI._lambda$participantPublished$65 without inspecting or changing them.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;

final class ParticipantPublishedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final NBMPeer peer;

    private ParticipantPublishedTask(NBMRoomAPI roomApi, NBMPeer peer) {
        this.roomApi = roomApi;
        // Final fields fix the peer for the life of the task.
        this.peer = peer;
    }

    public static Runnable create(NBMRoomAPI roomApi, NBMPeer peer) {
        return new ParticipantPublishedTask(roomApi, peer);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$participantPublished$65(roomApi, peer);
    }

}
