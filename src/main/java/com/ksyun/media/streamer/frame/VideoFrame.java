/*
 * A raw video frame that pairs a FrameFormat with a ByteBuffer and timing.
 */
package com.ksyun.media.streamer.frame;

import java.nio.ByteBuffer;

public class VideoFrame extends ByteBufferFrame {
    public FrameFormat format;

    @Override
    public Object clone() {
        return copy();
    }

    public VideoFrame(FrameFormat format, ByteBuffer buffer, long time) {
        this.format = format;
        this.buffer = buffer;
        // Both timestamps start equal, and flags start at 0.
        this.presentationTime = time;
        this.decodeTime = time;
        this.flags = 0;
    }

    public VideoFrame copy() {
        // The copy is shallow, sharing format and buffer. presentationTime and flags are copied
        // after construction, since the constructor takes presentation time from decodeTime and
        // sets flags to 0.
        VideoFrame frame = new VideoFrame(format, buffer, decodeTime);
        frame.presentationTime = this.presentationTime;
        frame.flags = this.flags;
        return frame;
    }
}
