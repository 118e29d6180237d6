/*
 * Implements NBMVideoTrack.FirstFrameEvent by calling NBMRoomAPI._lambda$null$59 with the captured
 * String id whenever onFirstFrame fires, and it holds no NBMRoomAPI reference.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.jch.NBMVideoTrack;

final class NBMRoomAPI$$Lambda$74 implements NBMVideoTrack.FirstFrameEvent {
    private final String id;

    private NBMRoomAPI$$Lambda$74(String id) {
        this.id = id;
    }

    public static NBMVideoTrack.FirstFrameEvent lambdaFactory$(String id) {
        return new NBMRoomAPI$$Lambda$74(id);
    }

    public void onFirstFrame() {
        NBMRoomAPI._lambda$null$59(this.id);
    }
}
