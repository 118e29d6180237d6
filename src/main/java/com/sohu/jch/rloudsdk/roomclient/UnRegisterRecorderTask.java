/*
 * Pairs an id and an NBMRecorder with an NBMRoomAPI; run calls
 * NBMRoomAPI._lambda$unRegisterRecorder$53 with the three in that order.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.webrtcpeer.NBMRecorder;

final class UnRegisterRecorderTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final NBMRecorder recorder;

    private UnRegisterRecorderTask(NBMRoomAPI roomApi, String id, NBMRecorder recorder) {
        this.roomApi = roomApi;
        this.id = id;
        this.recorder = recorder;
    }

    /**
     * Returns the Runnable interface rather than this class; the recorder reference is stored, not
     * copied.
     */
    public static Runnable create(NBMRoomAPI roomApi, String id, NBMRecorder recorder) {
        return new UnRegisterRecorderTask(roomApi, id, recorder);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$unRegisterRecorder$53(roomApi, id, recorder);
    }

}
