/*
 * Formats dates relative to the current moment with a caller-given SimpleDateFormat pattern in the
 * US locale. Each method builds its own Calendar and formatter.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateHelper {

    public DateHelper() {
    }

    public static String getSpecificDayFromCurrentTime(int numberOfSpecificDays, String pattern) {
        Calendar cal = Calendar.getInstance();
        // A negative count moves back that many days.
        cal.add(Calendar.DATE, numberOfSpecificDays);
        return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
    }

    public static String getDayFromTimestamp(long timestamp, String pattern) {
        Calendar cal = Calendar.getInstance();
        // The timestamp is in Unix seconds, so it is multiplied by 1000 to get milliseconds.
        cal.setTimeInMillis(timestamp * 1000L);
        return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
    }

    public static String dayOfMonth(String pattern) {
        Calendar cal = Calendar.getInstance();
        // Moves to the first day of the current month but keeps the current time of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
    }

    public static String dayOfYear(String pattern) {
        Calendar cal = Calendar.getInstance();
        // Moves to the first day of the current year but keeps the current time of day.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
    }
}
