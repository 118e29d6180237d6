/*
 * Pairs a play url with an integer level and can travel in a Parcel; only the level has a getter,
 * and the url is held for parceling.
 */
package com.sohu.lib.media.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One definition of a video: its play url and the level number.
 */
public class VideoLevel implements Parcelable {
    private String url;
    private int level;

    public VideoLevel(String url, int level) {
        this.url = url;
        this.level = level;
    }

    /**
     * Reads url then level, the same order writeToParcel writes them; reversing either side would
     * misread both fields.
     */
    protected VideoLevel(Parcel in) {
        url = in.readString();
        level = in.readInt();
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoLevel> CREATOR = new Creator<VideoLevel>() {
        @Override
        public VideoLevel createFromParcel(Parcel in) {
            return new VideoLevel(in);
        }

        @Override
        public VideoLevel[] newArray(int size) {
            return new VideoLevel[size];
        }
    };
}
