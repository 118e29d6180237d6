package com.sohu.sohuipc.model;

/**
 * A span of recorded video on the time ruler, in milliseconds.
 */
public class RecordTimeSlot {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
