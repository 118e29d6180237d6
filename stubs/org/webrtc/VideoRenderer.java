// Stand-in for WebRTC's (old) VideoRenderer: wraps the callbacks a video track hands its I420 frames to.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {

    /** A frame of three I420 planes (Y, U, V) with their strides. */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public final ByteBuffer[] yuvPlanes;
        public final boolean yuvFrame;
        public final int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree, int[] yuvStrides, ByteBuffer[] yuvPlanes) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
            this.yuvFrame = true;
        }
    }

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Hands a frame back; the planes here are plain Java buffers, so nothing is freed. */
    public static void renderFrameDone(I420Frame frame) {
    }
}
