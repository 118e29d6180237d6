/*
 * Implements NBMRoomAPI.StreamTrackCallback while holding an NBMRoomAPI, an NBMVideoTrack and a
 * String id, and each callBack passes these plus the given VideoRenderer.Callbacks to
 * NBMRoomAPI._lambda$null$60.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

final class NBMRoomAPI$$Lambda$75 implements NBMRoomAPI.StreamTrackCallback {
    private final NBMRoomAPI api;
    private final NBMVideoTrack track;
    private final String id;

    private NBMRoomAPI$$Lambda$75(NBMRoomAPI api, NBMVideoTrack track, String id) {
        this.api = api;
        this.track = track;
        this.id = id;
    }

    public static NBMRoomAPI.StreamTrackCallback lambdaFactory$(NBMRoomAPI api, NBMVideoTrack track, String id) {
        return new NBMRoomAPI$$Lambda$75(api, track, id);
    }

    public void callBack(VideoRenderer.Callbacks callbacks) {
        // The argument order is api, track, id, callbacks, and it has to match the parameter order
        // of the static target.
        NBMRoomAPI._lambda$null$60(this.api, this.track, this.id, callbacks);
    }
}
