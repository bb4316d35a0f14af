package com.dradevel.sdk.milusdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. Callers pass times in milliseconds (server seconds already multiplied by 1000).
 */
public class TimeUtil {

    public static final String dateFormat = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    /**
     * Same pattern as dateFormat.
     */
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats a time in milliseconds with the given pattern; the value is not scaled here.
     */
    public static String formatData(String pattern, long millis) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe. Uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Today's date, e.g. "2024-05-01".
     */
    public static String getCurrentDay() {
        return formatData(dateFormatYMD, System.currentTimeMillis());
    }

    /**
     * Number of calendar days from the day of millis2 to the day of millis1, e.g. 23:00 yesterday
     * to 01:00 today is 1 day.
     */
    public static int getOffectDay(long millis1, long millis2) {
        long day = 24L * 60 * 60 * 1000;
        // Rounding absorbs the 23- or 25-hour days of a daylight-saving change: 23 h / 24 h rounds
        // to 1. The result is negative when millis1 falls on an earlier day.
        return (int) Math.round((startOfDay(millis1) - startOfDay(millis2)) / (double) day);
    }

    private static long startOfDay(long millis) {
        // Default time zone, so a day starts at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
