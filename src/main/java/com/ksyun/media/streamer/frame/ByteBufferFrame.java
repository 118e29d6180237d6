/*
 * Base for image and video frames, adding a ByteBuffer of frame data to the inherited timing
 * fields.
 */
package com.ksyun.media.streamer.frame;

import java.nio.ByteBuffer;

/**
 * 数据为 ByteBuffer 形式表示的帧
 */
public class ByteBufferFrame extends FrameTiming {
    public ByteBuffer buffer;
}
