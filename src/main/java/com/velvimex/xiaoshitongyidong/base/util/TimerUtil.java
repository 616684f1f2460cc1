/*
 * Formats millisecond timestamps as text in the default locale and time zone, showing only the
 * time of day for today's timestamps, in 12- or 24-hour style per the system setting.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。参数为毫秒时间（消息的 createTime）。
 */
public class TimerUtil {

    /**
     * 年月日：yyyy-MM-dd
     */
    public static String getTime_nnnnyydd(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 月日时分：今天的只显示时分，其余显示 MM-dd 时分。时分按系统的 12/24 小时设置。
     */
    public static String getTime_FormatTime_MMDDHHMM(long time, Context context) {
        String hourMinute = getHourMinutePattern(context);
        // A time today gives only the hour and minute, such as "14:05"; a time on another day gets
        // the date in front, such as "03-07 14:05".
        String pattern = isToday(time) ? hourMinute : "MM-dd " + hourMinute;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 月日：今天的显示时分，其余显示 MM-dd。
     */
    public static String getTime_FormatTime_MMDD(long time, Context context) {
        String pattern = isToday(time) ? getHourMinutePattern(context) : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static String getHourMinutePattern(Context context) {
        // Without a context the 24-hour pattern is used.
        if (null != context && !DateFormat.is24HourFormat(context)) {
            return "hh:mm a";
        }
        return "HH:mm";
    }

    private static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The same date last year has an equal day of year but a different year, so it does not
        // count as today.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
