/*
 * Describes one scheduled delay-recording setting: a start time in epoch seconds, a duration in
 * minutes, an interval code, and the server-side status, trid and recorded length. fastjson fills
 * it using the JSON keys start, length, span and record_length. Three helpers turn these numbers
 * into display text: start time as a date, duration as days, hours and minutes, and interval as a
 * localized label. Parcelable support copies these fields in a fixed order, which writeToParcel
 * and the Parcel constructor share.
 */
package com.sohu.sohuipc.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.sohu.sohuipc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DelaySetModel implements Parcelable{
    /**
     * Values of the status field.
     */
    public static final int STATUS_READY = 0;
    public static final int STATUS_APPOINTMENT = 1;
    public static final int STATUS_RECORDING = 2;
    /**
     * 开始时间戳（秒）
     */
    @JSONField(name = "start")
    private long start_time;
    /**
     * 时长，单位分钟
     */
    @JSONField(name = "length")
    private long duration;
    /**
     * 间隔：0：自动；1：5秒；2：10秒；3：15秒；4：20秒
     */
    @JSONField(name = "span")
    private int interval;

    private String trid;

    private int status;

    private String fail_reason;

    /**
     * Bound from the JSON key record_length. It is parcelled before status, which is why the
     * reading constructor reads it in that position.
     */
    @JSONField(name = "record_length")
    private long recordLength;



    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public DelaySetModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: long, long, int, String, long, int. Any
     * change to one side must be made on the other.
     */
    public DelaySetModel(Parcel in) {
        start_time = in.readLong();
        duration = in.readLong();
        interval = in.readInt();
        trid = in.readString();
        recordLength = in.readLong();
        status = in.readInt();
    }



    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public long getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(long recordLength) {
        this.recordLength = recordLength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartString() {
        long startTime = getStart_time();
        // start_time is in seconds, so it is multiplied by 1000 for Date. SimpleDateFormat uses
        // the device's default time zone. A value of 0 or below means no scheduled start and gives
        // the fixed text for now instead.
        String strStart = startTime > 0 ? new SimpleDateFormat("MM-dd HH:mm").format(new Date(startTime * 1000)) : "现在";
        return strStart;
    }

    public String getLengthString() {

        // Breaks the minute count into days, hours and minutes. Example: 1565 gives day 1
        // (1565/1440), hour 2 (125/60) and minute 5 (1565-120-1440), so the result is 1天2小时5分.
        int minute = (int) getDuration();

        int day = minute / (24 * 60);
        int hour = (minute - day * 24 * 60) / 60;
        minute = minute - hour * 60 - day * 24 * 60;

        StringBuilder sb = new StringBuilder();

        // Zero parts are left out, so 60 minutes gives just 1小时, and a duration of 0 gives an
        // empty string.
        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }

        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");
        }

        if (minute > 0) {
            sb.append(minute);
            sb.append("分");
        }

        String strLength = sb.toString();

        return strLength;
    }

    public String getIntervalString(Context context) {
        int interval = getInterval();

        // Preset to the automatic label, so an interval code outside 0 to 4 also shows as
        // automatic.
        String strInterval = context.getResources().getString(R.string.rtp_delay_interval_auto);


        switch (interval) {
            case 0:
                strInterval = context.getResources().getString(R.string.rtp_delay_interval_auto);
                break;
            case 1:
                // The int is concatenated in front of the seconds unit string, so code 1 gives 5
                // followed by the localized seconds suffix.
                strInterval = 5 + context.getResources().getString(R.string.rtp_delay_interval_sec);
                break;
            case 2:
                strInterval = 10 + context.getResources().getString(R.string.rtp_delay_interval_sec);
                break;
            case 3:
                strInterval = 15 + context.getResources().getString(R.string.rtp_delay_interval_sec);
                break;
            case 4:
                strInterval = 20 + context.getResources().getString(R.string.rtp_delay_interval_sec);
                break;
        }
        return strInterval;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout read by the Parcel constructor.
        dest.writeLong(this.start_time);
        dest.writeLong(this.duration);
        dest.writeInt(this.interval);
        dest.writeString(this.trid);
        dest.writeLong(this.recordLength);
        dest.writeInt(this.status);
    }

    /**
     * The Android Parcelable contract requires this static field to be named CREATOR.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<DelaySetModel> CREATOR = new Creator<DelaySetModel>() {
        @Override
        public DelaySetModel[] newArray(int size) {
            return new DelaySetModel[size];
        }

        @Override
        public DelaySetModel createFromParcel(Parcel source) {
            return new DelaySetModel(source);
        }
    };
}
