/*
 * The sink pin receives each texture frame and calls readRGBA. readRGBA reads the frame's size
 * from the current viewport and attaches the texture to a framebuffer it creates once. It then
 * reads the pixels into one reused direct buffer and unbinds the framebuffer before calling the
 * listener. The same buffer is overwritten on the next frame of the same size.
 */
package org.webrtc.GPUImage;

import android.opengl.GLES20;

import com.ksyun.media.streamer.filter.beauty.o;
import com.ksyun.media.streamer.frame.FrameListener;
import com.ksyun.media.streamer.frame.TextureFrame;
import com.ksyun.media.streamer.util.gles.EglContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Last filter of the capture chain: reads each texture frame back as RGBA bytes and hands them to
 * the listener. It runs on the GL thread of the chain; the frame size is the current viewport.
 */
public class RGBAOutputFilter extends o {

    public interface RGBABufferListener {
        /**
         * stride is the length of one row in bytes.
         */
        void onRGBABuffer(ByteBuffer buf, int stride, int width, int height);
    }

    private RGBABufferListener listener;
    /**
     * The framebuffer name is generated on the first frame; 0 means none has been made yet.
     */
    private final int[] framebuffer = new int[1];
    private final int[] viewport = new int[4];
    /**
     * Reallocated only when the byte count changes. For example, a 640x480 viewport needs
     * 640*480*4 = 1,228,800 bytes.
     */
    private ByteBuffer buffer;

    private final FrameListener<TextureFrame> sinkPin = new FrameListener<TextureFrame>() {
        @Override
        public void onFormatChanged(Object format) {
        }

        @Override
        public void onFrameAvailable(TextureFrame frame) {
            readRGBA(frame.textureId);
        }
    };

    public RGBAOutputFilter(EglContext glRender) {
        super(glRender);
    }

    public void setListener(RGBABufferListener listener) {
        this.listener = listener;
    }

    @Override
    public FrameListener<TextureFrame> getSinkPin() {
        return sinkPin;
    }

    private void readRGBA(int textureId) {
        // With no listener set, no GL work is done at all for the frame.
        if (listener == null) {
            return;
        }
        // The size comes from the viewport, not from the frame, so the viewport must match the
        // texture for the read to cover it.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        int width = viewport[2];
        int height = viewport[3];
        if (buffer == null || buffer.capacity() != width * height * 4) {
            buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        }
        if (framebuffer[0] == 0) {
            GLES20.glGenFramebuffers(1, framebuffer, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // glReadPixels writes from the buffer's position, so this is reset to 0 before each frame.
        buffer.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Restores the default framebuffer so later GL work in the chain does not draw into the
        // texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Rows are tightly packed at 4 bytes per pixel, e.g. a width of 640 gives a stride of
        // 2560.
        listener.onRGBABuffer(buffer, width * 4, width, height);
    }
}
