package com.sohu.sohuipc.model;

/**
 * A span with detected motion on the time ruler, in milliseconds.
 */
public class AbnormalTimeSlot {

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
