/*
 * Static formatters that turn raw numbers into display strings: durations in seconds,
 * minute-of-day clock times and back, capped badge counts, and byte sizes in binary units. The
 * methods are independent and keep no state.
 */
package com.sohu.sohuipc.system;

import java.math.BigDecimal;

public class TimeFormatUtils {

    /**
     * 将秒转化为可读的时间，格式为xx天xx小时xx分xx秒，没有值的忽略
     * @param second 时间，单位秒
     * @return 格式化的时间
     */
    public static String formatDuration(long second) {
        // For 90061 seconds: day 1, hour 1, minute 1 and second 1, giving 1天1小时1分1秒. Zero parts
        // are dropped, so 3600 gives 1小时 and 0 gives an empty string.
        int iSecond = (int) second;
        int day = iSecond / (24 * 3600);
        int hour = (iSecond - day * 24 * 3600) / 3600;
        int minute = (iSecond - hour * 3600 - day * 24 * 3600) / 60;
        int second2 = iSecond % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (second2 > 0) {
            sb.append(second2).append("秒");
        }
        return sb.toString();
    }

    /**
     * 将一天中的分钟数转化为可读的时间，格式为 xx:xx
     * @param minutesOfOneDay 表示第几分钟，取值范围[0, 24 * 60]，超出范围按0处理
     * @return 格式化的时间
     */
    public static String formatMinutesOfDay(int minutesOfOneDay) {
    	// 判断时间是否合法
    	if (minutesOfOneDay < 0 || minutesOfOneDay > 24 * 60) {
    		// The upper bound is inclusive, so 1440 passes and formats as 24:00, while 425 becomes
    		// 07:05.
    		minutesOfOneDay = 0;
    	}
        int hour = minutesOfOneDay / 60;
        int minute = minutesOfOneDay % 60;
        
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
        	sb.append("0" + hour);
        } else {
        	sb.append(hour);
        }
        sb.append(":");
        if (minute < 10) {
        	sb.append("0" + minute);
        } else {
        	sb.append(minute);
        }
        return sb.toString();
    }
    
    /**
     * 将时分表示转换成分钟,如 07:08 表示 7 * 60 + 8 = 428
     * @param minutes 时分，格式为xx:xx
     * @return 分钟数
     */
    public static int parseClockToMinutes(String minutes) {
    	// Inverse of formatMinutesOfDay, so 23:59 gives 1439. Without a colon, substring throws,
    	// and a non-numeric part makes Integer.valueOf throw NumberFormatException.
    	int index = minutes.indexOf(":");
    	String strHour = minutes.substring(0, index);
    	String strMinute = minutes.substring(index + 1, minutes.length());
    	int hour = Integer.valueOf(strHour);
    	int minute = Integer.valueOf(strMinute);
    	return hour * 60 + minute;
    }

    /**
     * 格式化未读消息数，若大于99则显示为"99+"
     * @param num 未读消息数量
     * @return 消息数量，或为"99+"
     */
    public static String formatBadgeCount(int num) {
        // Zero, negatives and values up to 99 are shown as plain numbers.
        if (num > 99) {
            return "99+";
        } else {
            return String.valueOf(num);
        }
    }

    // 文件单位
/*    G,T,  
    TB:1024GB
    GB:1024MB
    MB:1024KB
    KB:1024Byte
    Byte:8Bit
    */
    /**
     * 格式化容量单位，保留两位小数
     * @param size 字节数
     * @return 带单位的容量字符串
     */
	public static String formatFileSize(double size) {
		String fileSizeString = "";
		
		// Under 1024 bytes the result is 0KB. Above that the value moves up a unit while it stays
		// at least 1024, so 1536 gives 1.50KB and 5000000 gives 4.77MB.
		double kb =size/1024;
		if (kb<1) {
			fileSizeString = "0KB";
		}else {
			double mb = kb/1024;
			if (mb<1 ) {
				// Building from Double.toString rounds the printed decimal rather than the binary
				// fraction, and ROUND_HALF_UP keeps two places.
				BigDecimal bd = new BigDecimal(Double.toString(kb));
				fileSizeString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"KB";
			}else {
				double gb= mb/1024;
				if (gb<1) {
					BigDecimal bd = new BigDecimal(Double.toString(mb));
					fileSizeString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";
				}else {
					double tb = gb/1024;
					if (tb<1) {
						BigDecimal bd = new BigDecimal(Double.toString(gb));
						fileSizeString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";
					}else {
					    // TB is the top unit, so every size from 1024 GB upward stays in TB.
					    BigDecimal bd = new BigDecimal(Double.toString(tb));
		                fileSizeString = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"TB";
					}
				}
			}
		}
		return fileSizeString;
	}

}
