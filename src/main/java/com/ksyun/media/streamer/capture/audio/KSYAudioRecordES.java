/*
 * Wraps a native audio recording device behind the AudioSource interface. The device is opened
 * once in the constructor, and the returned handle is passed to every native call after that. If
 * the native state reports 0 right after opening, the device is released at once, so startCapture
 * and stopCapture return error codes instead of reaching native start and stop. readAudio fills
 * the caller's buffer straight from the native read.
 */
package com.ksyun.media.streamer.capture.audio;

import android.media.AudioFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Audio recorder backed by a native recording device.
 */
public class KSYAudioRecordES implements AudioSource{
    public static String TAG = "KSYAudioRecord";
    /**
     * Handle returned by openAudioDevice and passed unchanged to every native method below.
     */
    private long nativeHandle;
    private ByteBuffer directBuffer;
    private int deviceId;

    public KSYAudioRecordES(int sampleSize, int device, int channelConfig,
                          int sampleRate, int bufSizeInShort) {
        int channels = 1;

        // Only CHANNEL_IN_STEREO gives two channels; mono and any other configuration keep the
        // default of one.
        switch  (channelConfig) {

            case AudioFormat.CHANNEL_IN_STEREO:
                channels = 2;
                break;
        }

        if(directBuffer == null)
            directBuffer = ByteBuffer.allocateDirect(bufSizeInShort);

        deviceId = device;

        nativeHandle = openAudioDevice(device, channels, sampleRate, bufSizeInShort);
        // A state of 0 counts as a failed open, so the device is released immediately; after that
        // startCapture returns -2 and stopCapture returns -3.
        if(checkState() == 0){
            Log.w(TAG, "init failed");
            releaseDevice();
        }
    }
        @Override
        public int startCapture(){
            // When the state is 0, -2 is returned without calling the native start.
            return  checkState()==0? -2: startRecording(nativeHandle);
        }
        @Override
        public int stopCapture(){
            return checkState()==0? -3: stopRecording(nativeHandle);
        }
        @Override
        public int releaseDevice(){
            return release(nativeHandle);
        }
        @Override
        public int checkState(){
            return getState(nativeHandle);
        }

        @Override
        public int getRecordingStatus(){
            return getRecordingState(nativeHandle);
        }
        @Override
        public int readAudio(ByteBuffer audioBuffer, int sizeInShort){
            // A result of -1 is only logged as a call in the wrong state, and is still returned to
            // the caller.
            int result = read(nativeHandle, audioBuffer, sizeInShort);
            if(result == -1)
                Log.d(TAG, "[read] you called the read in the wrong state");
            return result;
        }


        private native long openAudioDevice(int device,int channel, int sampleRate, int bufSizeInShort);
        private native int startRecording(long handle);
        private native int getState(long handle);
        private native int getRecordingState(long handle);
        private native int stopRecording(long handle);
        private native int release(long handle);
        private native int read(long handle,
                                ByteBuffer audioBuffer, int sizeInShort);
}
