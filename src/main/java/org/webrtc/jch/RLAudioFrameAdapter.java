/*
 * Relays audio frames through one static event shared across the process: pushAudioData forwards
 * each frame to the event last passed to setEvent and drops the frame when none is set.
 * AudioDataEvents lets a handler implement only audioData.
 */
package org.webrtc.jch;

import java.nio.ByteBuffer;

import org.webrtc.AudioDataPipe;

public class RLAudioFrameAdapter {
    /**
     * The field is public and static, so a later setEvent or a direct write replaces the receiver
     * for every caller.
     */
    public static  RLAudioFrameEvent event;
    public static void setEvent(RLAudioFrameEvent rlAudioFrameEvent){
        event=rlAudioFrameEvent;
    }

    public static void pushAudioData(AudioDataPipe.AudioFrame frame){
        if(event!=null){
            event.pushFrameData(frame);
        }
    }
    public static AudioDataPipe.AudioFrame TempAudioFrame(ByteBuffer data, int bitsPerSample,
                                                          int sampleRate, int channels, int
                                                                  numberOfFrames){
        return new AudioDataPipe.AudioFrame(data,bitsPerSample,sampleRate,channels,numberOfFrames);
    }
    public interface RLAudioFrameEvent{
        void pushFrameData(AudioDataPipe.AudioFrame frame);
    }

    /**
     * An event that takes each pushed frame as audioData.
     */
    public abstract static class AudioDataEvents implements RLAudioFrameEvent{
        public abstract void audioData(AudioDataPipe.AudioFrame frame);

        @Override
        public void pushFrameData(AudioDataPipe.AudioFrame frame){
            audioData(frame);
        }
    }
}
