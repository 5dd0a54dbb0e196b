package com.jaltatia.ipc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Message times as the lists show them (GMT+8 like the devices): a time of day, a date, and a day
 * text that says today or yesterday for the last two days.
 */
public class TimeFormatUtils {

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format;
    }

    /** HH:mm of timeMillis. */
    public static String formatTime(long timeMillis) {
        return format("HH:mm").format(timeMillis);
    }

    /** yyyy-MM-dd of timeMillis. */
    public static String formatDate(long timeMillis) {
        return format("yyyy-MM-dd").format(timeMillis);
    }

    /** "Today", "Yesterday" or the date of timeMillis. */
    public static String getDateText(long timeMillis) {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        day.setTimeInMillis(timeMillis);
        if (sameDay(today, day)) {
            return com.jaltatia.ipc.app.IPCApplication.INSTANCE.getString(com.jaltatia.ipc.R.string.time_format_today);
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(today, day)) {
            return com.jaltatia.ipc.app.IPCApplication.INSTANCE.getString(com.jaltatia.ipc.R.string.time_format_yesterday);
        }
        return formatDate(timeMillis);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
