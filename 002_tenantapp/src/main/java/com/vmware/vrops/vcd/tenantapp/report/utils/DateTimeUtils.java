/*
 * Computes epoch-millisecond boundaries for report time windows. Some methods work in the JVM
 * default time zone and others in UTC, so the same calendar day can give different values
 * depending on which one is called.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * Steps back as many months as range.getId() from now in the default zone, then truncates to
     * local midnight through getDateInMillis. An id of 3 gives the same day of the month three
     * months earlier. If that month is shorter, Calendar clamps the day to its last day.
     */
    public static long startDateInMillis(Range range) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -range.getId());
        final long startDateMillis = getDateInMillis(cal, "yyyy-MM-dd");
        return startDateMillis;
    }

    /**
     * Returns the current instant, not truncated to midnight.
     */
    public static long currentDateInMillis() throws ParseException {
        Calendar cal = Calendar.getInstance();
        final long currentDateMillis = System.currentTimeMillis();
        return currentDateMillis;
    }

    /**
     * Formatting and then re-parsing with the same pattern drops every field the pattern lacks;
     * both steps use the default zone.
     */
    public static long getDateInMillis(Calendar cal, String formatStr) throws ParseException {
        Date date = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        String dateStr = format.format(date);
        long dateInMillis = new SimpleDateFormat(formatStr).
                parse(String.valueOf(dateStr)).getTime();
        return dateInMillis;
    }

    /**
     * Returns current month start time(first day, midnight hour)
     * @return milliseconds
     */
    public static long getCurrentMonthStartTimeUtcInMillis() {
        // Built in UTC, so near a month boundary the month can differ from the local one.
        Calendar begin = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        begin.set(Calendar.DAY_OF_MONTH, 1);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.MILLISECOND, 0);
        return begin.getTimeInMillis();
    }


    /**
     * Takes today's date in the default zone but reads midnight as UTC, giving UTC midnight of the
     * day before the local date.
     */
    public static long getPreviousDateInMillis(){

        LocalDateTime todayDate = LocalDate.now().atTime(0,0);
        LocalDateTime previousDate = todayDate.minusDays(1);
        return previousDate.toInstant(ZoneOffset.UTC).toEpochMilli();
    }


}
