package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * Starts and stops recordings of raw pictures and sound into a file. Each recording is one
 * EncodeWorker; the listener hears start and error from here and the stop from the encoder.
 */
public class SohuEncoderHelper {
    private static final int AUDIO_BITRATE = 64000;

    private static SohuEncoderHelper instance;

    public static synchronized SohuEncoderHelper getInstance() {
        if (instance == null) {
            instance = new SohuEncoderHelper();
        }
        return instance;
    }

    /**
     * Returns the worker to feed, or null when the encoder could not start.
     */
    public EncodeWorker startMediaRecord(int width, int height, int channels, int sampleRate, String path,
                                         EGLContext context, SohuEncodeListener listener) {
        EncodeWorker worker = new EncodeWorker(listener);
        // About two bits per pixel and second of 15 fps video.
        if (worker.startMediaRecord(width, height, width * height * 2, AUDIO_BITRATE, path, context)) {
            if (listener != null) {
                listener.onEncoderStart();
            }
            return worker;
        }
        if (listener != null) {
            listener.onEncoderError(-1);
        }
        return null;
    }

    public void stopMediaRecord(EncodeWorker worker) {
        if (worker != null) {
            worker.stopMediaRecord();
        }
    }

    /**
     * A software recording: takes YUV420P pictures and PCM sound.
     */
    public static class EncodeWorker extends SohuMediaEncoder {

        EncodeWorker(SohuEncodeListener listener) {
            this.listener = listener;
            this.type = EncodeType.ENCODE_SOFT;
        }

        @Override
        public void encodeTexture(int textureId, float[] transformMatrix, int timeStampSec, int timeStampUsec,
                                  EGLContext context, long timestamp) {
            encodePicture(EncodeDataType.ENCODE_H264, null, 0, 0, timestamp);
        }

        @Override
        public void encodeYuv420p(ByteBuffer yuvBuffer, int width, int height, long timestamp) {
            encodePicture(EncodeDataType.ENCODE_YUV420P, yuvBuffer, width, height, timestamp);
        }
    }
}
