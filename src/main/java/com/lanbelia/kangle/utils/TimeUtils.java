/*
 * Formatting helpers that turn epoch milliseconds or seconds into yyyy-MM-dd and milliseconds into
 * a countdown text.
 */
package com.lanbelia.kangle.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** A date as yyyy-MM-dd. */
    public static String parserDate(long millis) {
        // A new formatter each call avoids sharing a SimpleDateFormat between threads. The
        // device's default time zone is used.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** A countdown: days, hours, minutes and seconds left. */
    public static String parserDate1(long millisUntilFinished) {
        long s = millisUntilFinished / 1000;
        // 90061000 ms gives 90061 s, which is 1 day, 3661 s left, then 1 hour, 61 s left, then 1
        // minute and 1 second.
        return (s / 86400) + "天" + (s % 86400 / 3600) + "时" + (s % 3600 / 60) + "分" + (s % 60) + "秒";
    }

    /** Unix seconds as yyyy-MM-dd. */
    public static String getYMDData(String seconds) {
        // Throws NumberFormatException when the text is not a whole number.
        return parserDate(Long.parseLong(seconds) * 1000);
    }
}
