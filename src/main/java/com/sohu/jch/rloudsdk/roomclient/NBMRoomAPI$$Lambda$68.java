/*
 * Bundles an NBMRoomAPI, a String id and an AudioDataPipe.Callbacks into a Runnable whose run()
 * passes all three, in that order, to NBMRoomAPI._lambda$addAudioDataObserver$82.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.AudioDataPipe;

final class NBMRoomAPI$$Lambda$68 implements Runnable {
    private final NBMRoomAPI api;
    private final String id;
    /**
     * Held by reference, so the handler receives this same callbacks object, not a copy of it.
     */
    private final AudioDataPipe.Callbacks callbacks;

    private NBMRoomAPI$$Lambda$68(NBMRoomAPI api, String id, AudioDataPipe.Callbacks callbacks) {
        this.api = api;
        this.id = id;
        this.callbacks = callbacks;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, String id, AudioDataPipe.Callbacks callbacks) {
        return new NBMRoomAPI$$Lambda$68(api, id, callbacks);
    }

    public void run() {
        NBMRoomAPI._lambda$addAudioDataObserver$82(this.api, this.id, this.callbacks);
    }
}
