package com.sohu.sohuipc.player.model;

/**
 * A day that has recordings: day is the key sent back to the server, date_cn its shown text.
 */
public class VideoDateModel {
    private String day;
    private String date_cn;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate_cn() {
        return date_cn;
    }

    public void setDate_cn(String date_cn) {
        this.date_cn = date_cn;
    }
}
