package com.sohu.sohuipc.player.model;

/**
 * One stretch of recording on the camera's card, start and end in ms.
 */
public class CardVideoBlock {
    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
