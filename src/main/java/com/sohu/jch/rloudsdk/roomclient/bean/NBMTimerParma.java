/*
 * Groups four integer timing settings for connection handling: a retry count, an interval, a
 * heartbeat time and a timeout, all set in the constructor and changeable through setters. Their
 * units are not fixed here.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

public class NBMTimerParma {

    private int retryCount;
    private int intervalTime;
    private int beatTime;
    private int outTime;
    /**
     * Not set by the constructor and has no setter, so it reads 0 for objects built here.
     */
    private int iceRennectedTime;

    public NBMTimerParma(int retryCount, int intervalTime, int beatTime, int outTime) {
        this.retryCount = retryCount;
        this.intervalTime = intervalTime;
        this.beatTime = beatTime;
        this.outTime = outTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getBeatTime() {
        return beatTime;
    }

    public void setBeatTime(int beatTime) {
        this.beatTime = beatTime;
    }

    public int getOutTime() {
        return outTime;
    }

    public void setOutTime(int outTime) {
        this.outTime = outTime;
    }

    public int getIceRennectedTime() {
        return iceRennectedTime;
    }
}
