/*
 * Stores a time of day as hour and minute and converts it to and from "HH:mm" text. Parsing and
 * formatting go through a Calendar set to the current date, so only the time fields matter.
 * Comparison works field by field, and newNext shifts a time while clamping it to the same day.
 */
package com.obvavia.pillreminder.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CompactTime {
    /**
     * Both formats use Locale.US, so output such as "13:05" or "1:05 PM" does not follow the
     * device language.
     */
    public transient SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
    public transient SimpleDateFormat format12Hour = new SimpleDateFormat("h:mm a", Locale.US);
    public int hour = 0;
    public int minute = 0;

    public CompactTime() {
    }

    public CompactTime(CompactTime time) {
        this.hour = time.hour;
        this.minute = time.minute;
    }

    public CompactTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Expects "HH:mm"; if the text fails to parse, the exception is swallowed and the time stays
     * 00:00.
     */
    public CompactTime(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } catch (Exception e) {
        }
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isBefore(CompactTime time) {
        // && binds tighter than ||, so this reads: earlier hour, or same hour with an earlier
        // minute.
        return hour < time.hour || hour == time.hour && minute < time.minute;
    }

    public boolean sameAs(CompactTime time) {
        return hour == time.hour && minute == time.minute;
    }

    public int compareTo(CompactTime time) {
        return isBefore(time) ? -1 : sameAs(time) ? 0 : 1;
    }

    public static CompactTime newNow() {
        CompactTime t = new CompactTime();
        Calendar calendar = Calendar.getInstance();
        t.hour = calendar.get(Calendar.HOUR_OF_DAY);
        t.minute = calendar.get(Calendar.MINUTE);
        return t;
    }

    /**
     * Minutes may be negative or 60 and above; the loops carry them into the hour, and the result
     * is clamped to the same day. Example: 23:50 plus 20 gives 24:10 and returns 23:59; 00:10
     * minus 30 gives -1:40 and returns 00:00.
     */
    public static CompactTime newNext(CompactTime time, int minutes) {
        int hour = time.hour;
        int minute = time.minute + minutes;
        while (minute < 0) {
            --hour;
            minute += 60;
        }
        while (minute >= 60) {
            ++hour;
            minute -= 60;
        }
        if (hour < 0)
            return new CompactTime(0, 0);
        if (hour >= 24)
            return new CompactTime(23, 59);
        return new CompactTime(hour, minute);
    }

    @Override
    public String toString() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        return format.format(date);
    }

    public String toLocalizedString(ClockFormat clockFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        return clockFormat.is24Hour()? format.format(date) : format12Hour.format(date);
    }

    public String toLocalizedString(Context context) {
        // Follows the 12- or 24-hour setting that the given context reports.
        return toLocalizedString(android.text.format.DateFormat.is24HourFormat(context)?
                ClockFormat.C_24_HOUR : ClockFormat.C_12_HOUR);
    }

    public static final String TAG = "CompactTime";
}
