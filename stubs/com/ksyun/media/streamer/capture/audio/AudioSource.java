// Stand-in for the KSY streamer's AudioSource: the recording device interface KSYAudioRecordES implements.
package com.ksyun.media.streamer.capture.audio;

import java.nio.ByteBuffer;

public interface AudioSource {
    int startCapture();

    int stopCapture();

    int releaseDevice();

    int checkState();

    int getRecordingStatus();

    int readAudio(ByteBuffer audioBuffer, int sizeInShort);
}
