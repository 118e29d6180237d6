/*
 * An image frame that pairs an ImageDesc with a ByteBuffer and timing.
 */
package com.ksyun.media.streamer.frame;

import java.nio.ByteBuffer;

public class ImageFrame extends ByteBufferFrame {
    public ImageDesc desc;

    @Override
    public Object clone() {
        // clone delegates to copy, so it also shares desc and buffer.
        return copy();
    }

    public ImageFrame(ImageDesc desc, ByteBuffer buffer, long time) {
        this.desc = desc;
        this.buffer = buffer;
        // One timestamp serves as both decode and presentation time.
        this.decodeTime = time;
        this.presentationTime = time;
    }

    private ImageFrame() {
        this.desc = null;
        this.buffer = null;
        this.decodeTime = 0;
        this.presentationTime = 0;
    }

    public ImageFrame copy() {
        // The copy is shallow, sharing the same desc and buffer. presentationTime is set again
        // after the constructor, because the constructor set it to decodeTime.
        ImageFrame frame = new ImageFrame(desc, buffer, decodeTime);
        frame.presentationTime = this.presentationTime;
        frame.flags = this.flags;
        return frame;
    }
}
