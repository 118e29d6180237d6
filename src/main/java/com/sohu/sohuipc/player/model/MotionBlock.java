package com.sohu.sohuipc.player.model;

/**
 * A stretch in which the camera saw motion: start in ms, length in seconds.
 */
public class MotionBlock {
    private long start;
    private long length;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
