/*
 * Bundles an NBMRoomAPI with an id, a WebRTC MediaStream, an NBMVideoTrack and a boolean, then on
 * run forwards all five to NBMRoomAPI._lambda$onLocalStreamAdded$57 in the order create received
 * them.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.MediaStream;
import org.webrtc.jch.NBMVideoTrack;

final class LocalStreamAddedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final MediaStream stream;
    private final NBMVideoTrack track;
    private final boolean flag;

    private LocalStreamAddedTask(NBMRoomAPI roomApi, String id, MediaStream stream, NBMVideoTrack track, boolean flag) {
        this.roomApi = roomApi;
        this.id = id;
        this.stream = stream;
        this.track = track;
        this.flag = flag;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id, MediaStream stream, NBMVideoTrack track, boolean flag) {
        return new LocalStreamAddedTask(roomApi, id, stream, track, flag);
    }

    @Override
    public void run() {
        // The stream and track are the same object references captured at creation; no copies are
        // made here.
        NBMRoomAPI._lambda$onLocalStreamAdded$57(roomApi, id, stream, track, flag);
    }

}
