// Stand-in for an obfuscated class of the KSY streamer: the base of its texture filters (names kept as the
// callers use them). Without the GL engine a filter passes its input frames to its output pin unchanged.
package com.ksyun.media.streamer.filter.beauty;

import com.ksyun.media.streamer.frame.Dispatcher;
import com.ksyun.media.streamer.frame.FrameListener;
import com.ksyun.media.streamer.frame.TextureFrame;
import com.ksyun.media.streamer.util.gles.EglContext;

public class o extends r {

    /** Told when a filter cannot run on this device. */
    public interface a_2 {
        void onError(r filter, int errno);
    }

    /** An output pin: a(sink) connects a sink, a(sink, stopTrack) disconnects it. */
    public static class Pin<T> extends Dispatcher<T> {
        public void a(FrameListener<T> sink) {
            addListener(sink);
        }

        public void a(FrameListener<T> sink, boolean stopTrack) {
            removeListener(sink, stopTrack);
        }
    }

    protected final EglContext glRender;
    private final Pin<TextureFrame> srcPin = new Pin<>();
    private final FrameListener<TextureFrame> sinkPin = new FrameListener<TextureFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            srcPin.setFormat(format);
        }

        @Override
        public void onFrameAvailable(TextureFrame frame) {
            srcPin.dispatchFrame(frame);
        }
    };

    public o(EglContext glRender) {
        this.glRender = glRender;
    }

    public FrameListener<TextureFrame> getSinkPin() {
        return sinkPin;
    }

    public Pin<TextureFrame> getSrcPin() {
        return srcPin;
    }
}
