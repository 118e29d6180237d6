/*
 * Formats timestamps and aligns them to slots whose length depends on a static mode. The slot unit
 * is one minute scaled by 4 in mode 1 or by 24 in mode 2, and a slot duration is 30 units. In mode
 * 2, flooring and ceiling are measured from the fixed timeZoneOffset rather than from the epoch.
 */
package com.sohu.sohuipc.system;

import java.text.SimpleDateFormat;

/**
 * 时间格式化与辅助工具
 */

public class TimeUtils {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Minus eight hours in milliseconds; subtracting it shifts a stamp forward by 28,800,000 ms
     * before day or slot arithmetic.
     */
    private static long timeZoneOffset = -8 * 60 * 60 * 1000;

    /**
     * 判断时间戳是否日界时间
     */
    public static boolean isDayBoundary(long stamp) {
        // For example, 57,600,000 minus the offset gives 86,400,000, which is divisible by one
        // day, so that stamp counts as a boundary.
        return (stamp - timeZoneOffset) % (24 * 60 * 60 * 1000) == 0;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long stamp) {
        return timeFormat.format(stamp);
    }

    /**
     * 格式化日期
     */
    public static String formatDate(long stamp) {
        return dateFormat.format(stamp);
    }

    /**
     * Mode 0 gives 1,800,000 ms, mode 1 gives 7,200,000 ms and mode 2 gives 43,200,000 ms; any
     * other mode falls back to the one-minute unit.
     */
    public static long getSlotDuration() {
        long slot = 60 * 1000;
        switch (mode) {
            case 1:
                slot *= 4;
                break;
            case 2:
                slot *= 24;
                break;
        }
        return slot * 30;
    }

    /**
     * 判断时间戳是否落在时间范围内
     */
    public static boolean isInRange(long stamp, long start, long end) {
        // Both ends are inclusive.
        return stamp >= start && stamp <= end;
    }

    /**
     * 判断时间段1是否包含时间段2
     */
    public static boolean overlaps(long start1, long end1, long start2, long end2) {
        // True when range 1 fully contains range 2, with inclusive ends.
        return start1 <= start2 && end1 >= end2;
    }

    public static long ceilToSlot(long slot) {
        // One full duration is always added, even to an aligned stamp. In mode 0, 3,600,000
        // becomes 5,400,000, and 3,700,000 also becomes 5,400,000.
        return mode == 2 ? slot - ((slot - timeZoneOffset)%getSlotDuration()) + getSlotDuration() : slot - (slot % getSlotDuration()) + getSlotDuration();
    }

    public static long floorToSlot(long slot) {
        // In mode 0, 3,700,000 floors to 3,600,000; in mode 2 the remainder is taken after
        // removing the offset, so slots start at offset-shifted times.
        return mode == 2 ? slot - ((slot - timeZoneOffset)%getSlotDuration()) : slot - (slot % getSlotDuration());
    }

    /**
     * slot比例模式
     * 0 默认
     * 1 四倍
     * 2 二十四倍
     */
    private static int mode;
    /**
     * Only stored and returned here; it is not used in any slot arithmetic.
     */
    private static int extraMode;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        TimeUtils.mode = mode;
    }

    public static int getExtraMode() {
        return extraMode;
    }

    public static void setExtraMode(int mode) {
        extraMode = mode;
    }

    /**
     * 获取slot单位长度
     */
    public static long getSlotLength() {
        // Same unit that getSlotDuration multiplies by 30.
        long slot = 60 * 1000;
        switch (mode) {
            case 1:
                slot *= 4;
                break;
            case 2:
                slot *= 24;
                break;
        }
        return slot;
    }

    public static long getTimeZoneOffset() {
        return timeZoneOffset;
    }


}
