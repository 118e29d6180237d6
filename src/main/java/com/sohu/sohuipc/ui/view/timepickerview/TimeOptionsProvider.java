package com.sohu.sohuipc.ui.view.timepickerview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Option lists of the time-lapse pickers. A day option keeps its time and shows as "M月d日 周X".
 */
public class TimeOptionsProvider {

    /**
     * Days offered for a start, the first day included.
     */
    private static final int DAYS = 7;

    private long timeMillis;
    private String text;

    private TimeOptionsProvider(long timeMillis, String text) {
        this.timeMillis = timeMillis;
        this.text = text;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * One option a day from startMillis on, or from now when it is 0.
     */
    public static List<TimeOptionsProvider> getDateList(long startMillis) {
        SimpleDateFormat format = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        if (startMillis > 0) {
            calendar.setTimeInMillis(startMillis);
        }
        List<TimeOptionsProvider> dates = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            long millis = calendar.getTimeInMillis();
            dates.add(new TimeOptionsProvider(millis, format.format(new Date(millis))));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * "00" to "23", so the index is the hour.
     */
    public static List<String> getHours() {
        return numbers(0, 23, "%02d");
    }

    /**
     * "00" to "59", so the index is the minute.
     */
    public static List<String> getMinutes() {
        return numbers(0, 59, "%02d");
    }

    /**
     * "1" to "23": a duration of whole hours below a day; index i stands for i + 1.
     */
    public static List<String> getDurationHours() {
        return numbers(1, 23, "%d");
    }

    /**
     * "1" to "59": a duration of minutes below an hour; index i stands for i + 1.
     */
    public static List<String> getDurationMinutes() {
        return numbers(1, 59, "%d");
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }
}
