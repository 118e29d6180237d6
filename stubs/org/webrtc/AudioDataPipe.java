// Stand-in for the SDK fork's AudioDataPipe: a tap on an audio track that hands its PCM frames to callbacks.
package org.webrtc;

import java.nio.ByteBuffer;

public class AudioDataPipe {

    /** PCM audio: number_of_frames samples per channel in data. */
    public static class AudioFrame {
        public final ByteBuffer data;
        public final int bits_per_sample;
        public final int sample_rate;
        public final int number_of_channels;
        public final int number_of_frames;

        public AudioFrame(ByteBuffer data, int bitsPerSample, int sampleRate, int channels, int numberOfFrames) {
            this.data = data;
            this.bits_per_sample = bitsPerSample;
            this.sample_rate = sampleRate;
            this.number_of_channels = channels;
            this.number_of_frames = numberOfFrames;
        }
    }

    public interface Callbacks {
        void audioData(AudioFrame frame);
    }

    final Callbacks callbacks;

    public AudioDataPipe(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Hands a frame back; the data here is a plain Java buffer, so nothing is freed. */
    public static void copyAudioDataDone(AudioFrame frame) {
    }
}
