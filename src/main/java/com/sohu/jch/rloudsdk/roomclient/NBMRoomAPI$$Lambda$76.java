/*
 * Implements NBMRoomAPI.StreamTrackCallback, capturing an NBMRoomAPI, an NBMVideoTrack and a
 * String id that go, along with each VideoRenderer.Callbacks received, to
 * NBMRoomAPI._lambda$null$56.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

final class NBMRoomAPI$$Lambda$76 implements NBMRoomAPI.StreamTrackCallback {
    private final NBMRoomAPI api;
    private final NBMVideoTrack track;
    private final String id;

    private NBMRoomAPI$$Lambda$76(NBMRoomAPI api, NBMVideoTrack track, String id) {
        this.api = api;
        this.track = track;
        this.id = id;
    }

    public static NBMRoomAPI.StreamTrackCallback lambdaFactory$(NBMRoomAPI api, NBMVideoTrack track, String id) {
        return new NBMRoomAPI$$Lambda$76(api, track, id);
    }

    public void callBack(VideoRenderer.Callbacks callbacks) {
        // The captured values are appended in field order and the incoming callbacks are passed
        // last, so the same track and id reach every call.
        NBMRoomAPI._lambda$null$56(this.api, this.track, this.id, callbacks);
    }
}
