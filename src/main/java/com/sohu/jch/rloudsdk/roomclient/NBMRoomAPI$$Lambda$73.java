/*
 * Implements NBMRoomAPI.StreamTrackCallback by forwarding each VideoRenderer.Callbacks it is
 * given, with the captured NBMRoomAPI and String id, to NBMRoomAPI._lambda$null$62.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.VideoRenderer;

final class NBMRoomAPI$$Lambda$73 implements NBMRoomAPI.StreamTrackCallback {
    private final NBMRoomAPI api;
    private final String id;

    private NBMRoomAPI$$Lambda$73(NBMRoomAPI api, String id) {
        this.api = api;
        this.id = id;
    }

    public static NBMRoomAPI.StreamTrackCallback lambdaFactory$(NBMRoomAPI api, String id) {
        return new NBMRoomAPI$$Lambda$73(api, id);
    }

    /**
     * The callbacks argument is not stored, so each invocation forwards only the value it
     * receives.
     */
    public void callBack(VideoRenderer.Callbacks callbacks) {
        NBMRoomAPI._lambda$null$62(this.api, this.id, callbacks);
    }
}
