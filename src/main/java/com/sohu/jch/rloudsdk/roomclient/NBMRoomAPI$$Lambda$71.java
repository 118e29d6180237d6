/*
 * Implements RLAudioFrameAdapter.RLAudioFrameEvent by handing each pushed
 * AudioDataPipe.AudioFrame, together with the captured AudioDataPipe.Callbacks, to
 * NBMRoomAPI._lambda$null$81.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.AudioDataPipe;
import org.webrtc.jch.RLAudioFrameAdapter;

final class NBMRoomAPI$$Lambda$71 implements RLAudioFrameAdapter.RLAudioFrameEvent {
    /**
     * No NBMRoomAPI is held, so the static target receives only these callbacks and the frame.
     */
    private final AudioDataPipe.Callbacks callbacks;

    private NBMRoomAPI$$Lambda$71(AudioDataPipe.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public static RLAudioFrameAdapter.RLAudioFrameEvent lambdaFactory$(AudioDataPipe.Callbacks callbacks) {
        return new NBMRoomAPI$$Lambda$71(callbacks);
    }

    public void pushFrameData(AudioDataPipe.AudioFrame audioFrame) {
        NBMRoomAPI._lambda$null$81(this.callbacks, audioFrame);
    }
}
