/*
 * Timing fields shared by every frame type, plus a flags word.
 */
package com.ksyun.media.streamer.frame;

public class FrameTiming {
    public long presentationTime; // 帧显示时刻
    public long decodeTime; // 帧编解码时刻
    public int flags;
}
