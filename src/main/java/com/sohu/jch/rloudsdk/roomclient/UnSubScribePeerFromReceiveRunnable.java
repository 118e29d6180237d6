/*
 * Holds an api, a peer id and a stream id for a later NBMRoomAPI.unSubScribePeerFromReceive call.
 * Both ids are Strings, so the order peerId then streamId must be kept in every signature to avoid
 * a silent swap.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.unSubScribePeerFromReceive Runnable
 */
final class UnSubScribePeerFromReceiveRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final String peerId;
    private final String streamId;

    private UnSubScribePeerFromReceiveRunnable(NBMRoomAPI api, String peerId, String streamId) {
        this.api = api;
        this.peerId = peerId;
        this.streamId = streamId;
    }

    public static Runnable create(NBMRoomAPI api, String peerId, String streamId) {
        return new UnSubScribePeerFromReceiveRunnable(api, peerId, streamId);
    }

    @Override
    public void run() {
        NBMRoomAPI.unSubScribePeerFromReceive(api, peerId, streamId);
    }
}
