/*
 * Formats a message time against the current day in the default time zone. A same-day time shows
 * only the clock, the day before gets a yesterday prefix, and any other day shows month and day.
 */
package com.easemob.chatuidemo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A short time: "HH:mm" today, "昨天 HH:mm" yesterday, else "M月d日 HH:mm".
     */
    public static String getTimestampString(Date date) {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Going back one day from January 1 lands in the previous year, which isSameDay handles by
        // comparing the year as well.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        String pattern;
        if (isSameDay(target, today)) {
            pattern = "HH:mm";
        } else if (isSameDay(target, yesterday)) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Both the year and the day of year have to match, so the same date in different years counts
     * as different days.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
