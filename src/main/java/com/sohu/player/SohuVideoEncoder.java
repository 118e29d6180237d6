/*
 * Encodes OES textures as H.264 through MediaCodec's surface input. initEncode configures and
 * starts the codec, then binds an EGL context that shares the caller's context to the codec's
 * input surface. encodeTexture draws one texture into that surface and swaps it, which queues the
 * frame. dequeueOutputBuffer polls coded output without waiting, keeps the codec config buffer in
 * configData and puts a copy of it in front of later key frames. release tears down the codec, EGL
 * and surface, and initEncode also calls it when setup fails.
 */
package com.sohu.player;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * H.264 encoder of a decoder texture: the texture is drawn into MediaCodec's input surface and the
 * coded frames are taken out one by one. A key frame comes out with the stream's parameter sets in
 * front, so it can be decoded on its own.
 */
@TargetApi(18)
public class SohuVideoEncoder {
    private static final String TAG = "SohuVideoEncoder";
    private static final String MIME = "video/avc";
    private static final int DEFAULT_FPS = 30;

    /** One coded frame; give the index back with releaseOutputBuffer. */
    public static class OutputBufferInfo {
        public final int index;
        public final ByteBuffer buffer;
        public final boolean isKeyFrame;

        public OutputBufferInfo(int index, ByteBuffer buffer, boolean isKeyFrame) {
            this.index = index;
            this.buffer = buffer;
            this.isKeyFrame = isKeyFrame;
        }
    }

    private MediaCodec codec;
    private EglBase14 eglBase;
    private Surface inputSurface;
    private GlRectDrawer drawer;
    private int width;
    private int height;
    /**
     * Null until the codec emits its config buffer. It is copied into its own direct buffer
     * because the codec buffer it came from is released at once.
     */
    private ByteBuffer configData = null;

    /**
     * @param bitrateKbps bitrate in kbit/s
     * @param fps frames a second, 0 for the default
     */
    public boolean initEncode(GlRectDrawer drawer, int width, int height, int bitrateKbps, int fps,
                              EglBase14.Context sharedContext) {
        this.drawer = drawer;
        this.width = width;
        this.height = height;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            // The codec takes bits per second, so 2000 kbit/s becomes 2,000,000.
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1000);
            // Surface colour format means input comes from createInputSurface rather than from
            // queued byte buffers. MediaCodec requires that call after configure and before start,
            // which is the order below.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps > 0 ? fps : DEFAULT_FPS);
            // A one-second key frame interval means key frames come without any request;
            // encodeTexture can still force one sooner.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();
            // Sharing sharedContext is what lets oesTextureId, created in the caller's context, be
            // drawn here.
            eglBase = new EglBase14(sharedContext);
            eglBase.createSurface(inputSurface);
            eglBase.makeCurrent();
            return true;
        } catch (Exception e) {
            DLog.e(TAG, "initEncode failed: " + e);
            // Each field is null-checked in release, so a setup that failed halfway is torn down
            // without touching parts that were never built.
            release();
            return false;
        }
    }

    public boolean encodeTexture(boolean isKeyframe, int oesTextureId, float[] transformationMatrix,
                                 long presentationTimestampUs) {
        try {
            if (isKeyframe) {
                Bundle params = new Bundle();
                // Asks the codec to code the next frame as a sync (key) frame.
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                codec.setParameters(params);
            }
            eglBase.makeCurrent();
            drawer.drawOes(oesTextureId, transformationMatrix, 0, 0, width, height);
            // Converts microseconds to nanoseconds, so 33,333 us becomes 33,333,000.
            eglBase.swapBuffers(presentationTimestampUs * 1000);
            return true;
        } catch (RuntimeException e) {
            DLog.e(TAG, "encodeTexture failed: " + e);
            return false;
        }
    }

    /**
     * Null while no coded frame is ready.
     */
    @SuppressWarnings("deprecation")
    public OutputBufferInfo dequeueOutputBuffer() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // A zero timeout returns at once. Every negative result, including try-again-later and
        // format or buffer change notices, is reported to the caller as null.
        int index = codec.dequeueOutputBuffer(info, 0);
        if (index < 0) {
            return null;
        }
        // The duplicate has its own position and limit, so narrowing it to info.offset through
        // info.offset + info.size leaves the codec's buffer object as it was.
        ByteBuffer output = codec.getOutputBuffers()[index].duplicate();
        output.position(info.offset);
        output.limit(info.offset + info.size);
        // For H.264 the config buffer holds the parameter sets. It is stored and released here, so
        // the caller sees null and never gets an index for it.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            configData = ByteBuffer.allocateDirect(info.size);
            configData.put(output);
            configData.flip();
            codec.releaseOutputBuffer(index, false);
            return null;
        }
        boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0;
        // The codec buffer index still has to be released by the caller. The returned data is a
        // new buffer: 30 config bytes plus a 5000-byte frame make 5030 bytes.
        // configData.duplicate() leaves configData's position unchanged for the next key frame.
        if (isKeyFrame && configData != null) {
            ByteBuffer frame = ByteBuffer.allocateDirect(configData.remaining() + info.size);
            frame.put(configData.duplicate());
            frame.put(output);
            frame.flip();
            return new OutputBufferInfo(index, frame, true);
        }
        // slice makes index 0 of the returned buffer fall at info.offset inside the codec buffer.
        return new OutputBufferInfo(index, output.slice(), isKeyFrame);
    }

    public boolean releaseOutputBuffer(int index) {
        codec.releaseOutputBuffer(index, false);
        return true;
    }

    public void release() {
        if (codec != null) {
            try {
                // stop can throw IllegalStateException in some codec states. It is only logged, so
                // release still frees the codec.
                codec.stop();
            } catch (IllegalStateException e) {
                DLog.w(TAG, "stop: " + e);
            }
            codec.release();
            codec = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
