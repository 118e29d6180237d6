/*
 * Captures an NBMRoomAPI, an id, a MediaStream and a flag, and on run passes them unchanged to
 * NBMRoomAPI._lambda$onLocalStreamRemoved$58.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.MediaStream;

final class LocalStreamRemovedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final MediaStream stream;
    private final boolean flag;

    private LocalStreamRemovedTask(NBMRoomAPI roomApi, String id, MediaStream stream, boolean flag) {
        this.roomApi = roomApi;
        this.id = id;
        this.stream = stream;
        this.flag = flag;
    }

    /**
     * All four arguments go into final fields, so repeated run calls repeat the exact same
     * forwarding.
     */
    public static Runnable create(NBMRoomAPI roomApi, String id, MediaStream stream, boolean flag) {
        return new LocalStreamRemovedTask(roomApi, id, stream, flag);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$onLocalStreamRemoved$58(roomApi, id, stream, flag);
    }

}
