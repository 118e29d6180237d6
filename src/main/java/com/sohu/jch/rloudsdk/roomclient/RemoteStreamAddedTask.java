/*
 * Captures an NBMRoomAPI, an id and a WebRTC MediaStream, and forwards them to
 * NBMRoomAPI._lambda$onRemoteStreamAdded$61 when run is invoked.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.MediaStream;

final class RemoteStreamAddedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final MediaStream stream;

    private RemoteStreamAddedTask(NBMRoomAPI roomApi, String id, MediaStream stream) {
        this.roomApi = roomApi;
        this.id = id;
        // Only the reference is stored; the stream is not copied.
        this.stream = stream;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id, MediaStream stream) {
        return new RemoteStreamAddedTask(roomApi, id, stream);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$onRemoteStreamAdded$61(roomApi, id, stream);
    }

}
