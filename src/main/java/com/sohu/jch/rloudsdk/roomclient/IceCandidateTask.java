/*
 * Captures an NBMRoomAPI, an id and an org.webrtc IceCandidate; run forwards all three, in that
 * order, to NBMRoomAPI._lambda$onIceCandidate$54.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.IceCandidate;

final class IceCandidateTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final IceCandidate candidate;

    private IceCandidateTask(NBMRoomAPI roomApi, String id, IceCandidate candidate) {
        this.roomApi = roomApi;
        this.id = id;
        this.candidate = candidate;
    }

    /**
     * Sole entry point, since the constructor is private; a null id or candidate is stored and
     * passed on as is.
     */
    public static Runnable create(NBMRoomAPI roomApi, String id, IceCandidate candidate) {
        return new IceCandidateTask(roomApi, id, candidate);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$onIceCandidate$54(roomApi, id, candidate);
    }

}
