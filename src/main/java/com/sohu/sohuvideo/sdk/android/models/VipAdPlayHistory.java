/*
 * Records when a video, identified by its vid, was last played. Equality and hashing use vid
 * alone, so histories for the same video count as the same entry in sets and maps whatever their
 * timestamps.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.os.Parcel;

import java.io.Serializable;

public class VipAdPlayHistory implements Serializable {
    private static final long serialVersionUID = -5539168358244388147L;

    public static final String TAG = "VipAdPlayHistory";

    public long getLatestPlayTimeStamp() {
        return latestPlayTimeStamp;
    }

    public void setLatestPlayTimeStamp(long latestPlayTimeStamp) {
        this.latestPlayTimeStamp = latestPlayTimeStamp;
    }

    private long latestPlayTimeStamp;

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    private long vid;

    public VipAdPlayHistory() {
    }

    public VipAdPlayHistory(long vid) {
        this.vid = vid;
        latestPlayTimeStamp = System.currentTimeMillis();
    }

    protected VipAdPlayHistory(Parcel in) {
        // Reads vid first, then the timestamp; whatever writes the parcel must use the same order.
        vid = in.readLong();
        latestPlayTimeStamp = in.readLong();
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VipAdPlayHistory{");
        sb.append("latestPlayTimeStamp=").append(latestPlayTimeStamp);
        sb.append(", vid=").append(vid);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VipAdPlayHistory that = (VipAdPlayHistory) o;

        if (vid != that.vid) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit vid into 32 bits by XOR of its high and low halves: vid 0x100000002
        // gives 1 ^ 2 = 3.
        return (int) (vid ^ (vid >>> 32));
    }

}
