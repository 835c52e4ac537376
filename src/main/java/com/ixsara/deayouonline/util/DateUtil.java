/*
 * Formats Date values and server second counts as text, each call using a new SimpleDateFormat in
 * the device's default time zone.
 */
package com.ixsara.deayouonline.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。服务器的时间是 Unix 秒（数字或数字字符串）；
 * 空值或 0 表示没有时间，显示为 ""；不是数字的文本原样返回。
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** 日期和时间：yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    /** 日期：yyyy-MM-dd */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.US).format(date);
    }

    /** 秒数文本的日期：yyyy-MM-dd */
    public static String formatDate(String seconds) {
        return show(seconds, DATE);
    }

    /** 秒数文本的日期和时间：yyyy-MM-dd HH:mm:ss */
    public static String formatTime(String seconds) {
        return show(seconds, DATE_TIME);
    }

    /** 秒数文本的日期和时间：yyyy-MM-dd HH:mm:ss */
    public static String formatTimestamp(String seconds) {
        return show(seconds, DATE_TIME);
    }

    /** 把服务器的秒数文本解析为日期和时间：yyyy-MM-dd HH:mm:ss */
    public static String parse(String seconds) {
        return show(seconds, DATE_TIME);
    }

    /**
     * Trims the text, parses it as a double and truncates it to whole seconds, so "12.9" gives 12.
     */
    private static String show(String seconds, String pattern) {
        if (seconds == null) {
            return "";
        }
        String text = seconds.trim();
        long value;
        try {
            value = (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Text that is not numeric, such as a status word, comes back trimmed but otherwise
            // unchanged.
            return text;
        }
        // Any value that truncates to 0, such as "0" or "0.5", means no time.
        if (value == 0) {
            return "";
        }
        // Multiplying by 1000 turns seconds into the milliseconds that Date expects, so 86400
        // becomes 86,400,000.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(value * 1000));
    }
}
