/*
 * Packages an NBMRoomAPI with NBMOnRemoteIceParams so that run can later make the call
 * NBMRoomAPI._lambda$iceCandidateReceived$67(roomApi, params).
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMOnRemoteIceParams;

final class IceCandidateReceivedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final NBMOnRemoteIceParams params;

    private IceCandidateReceivedTask(NBMRoomAPI roomApi, NBMOnRemoteIceParams params) {
        this.roomApi = roomApi;
        // Stored by reference, so edits to params made before run reach the callee.
        this.params = params;
    }

    public static Runnable create(NBMRoomAPI roomApi, NBMOnRemoteIceParams params) {
        return new IceCandidateReceivedTask(roomApi, params);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$iceCandidateReceived$67(roomApi, params);
    }

}
