// Stand-in for WebRTC's AudioTrack with the SDK fork's data pipes: hands the track's PCM frames to each pipe.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioTrack extends MediaStreamTrack {

    final List<AudioDataPipe> pipes = new CopyOnWriteArrayList<>();
    private volatile double volume = 1;

    public void addDataPipe(AudioDataPipe pipe) {
        pipes.add(pipe);
    }

    public void removeDataPipe(AudioDataPipe pipe) {
        pipes.remove(pipe);
    }

    /** Playout volume, 0 to 10. */
    public void setVolume(double volume) {
        this.volume = volume;
    }

    /** Detaches every pipe. */
    public void clearTrack() {
        pipes.clear();
    }

    @Override
    public void dispose() {
        clearTrack();
        super.dispose();
    }

    /**
     * Gives each pipe a frame of silence: 16-bit mono at 8 kHz, the given number of milliseconds. A disabled
     * (remote) track is only not played out; its data still reaches the pipes.
     */
    void deliverSilence(int millis) {
        if (disposed) {
            return;
        }
        for (AudioDataPipe pipe : pipes) {
            int samples = 8 * millis;
            pipe.callbacks.audioData(new AudioDataPipe.AudioFrame(ByteBuffer.allocate(samples * 2), 16, 8000, 1, samples));
        }
    }
}
