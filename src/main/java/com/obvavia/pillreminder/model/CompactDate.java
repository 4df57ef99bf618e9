/*
 * Holds a date as three plain ints with a 1-based month and no time zone. All date arithmetic goes
 * through toCalendar, which pins the date to noon local time, and set, which reads a Calendar
 * back. "yyyy-MM-dd" strings, both parsed and formatted, are kept in Locale.US so that digits do
 * not depend on the device language.
 */
package com.obvavia.pillreminder.model;

import android.content.Context;

import com.obvavia.pillreminder.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar date with no time of day. Month is 1-based. The no-argument constructor gives the
 * unset date 0000-00-00, which is before every real date.
 */
public class CompactDate {
    /**
     * transient keeps the formatter out of serialized state.
     */
    public transient SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Public and zero by default, so an unset date is 0000-00-00 and compares below every real
     * date.
     */
    public int year = 0;
    public int month = 0;
    public int day = 0;

    public CompactDate() {
    }

    public CompactDate(CompactDate date) {
        this.year = date.year;
        this.month = date.month;
        this.day = date.day;
    }

    public CompactDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Parses "yyyy-MM-dd". If parsing fails, the date stays unset.
     */
    public CompactDate(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The parser is lenient by default, so "2024-13-01" becomes 2025-01-01. A null or
            // unparsable string throws, the exception is swallowed and all three fields stay 0.
            calendar.setTime(format.parse(date));
            set(calendar);
        } catch (Exception e) {
        }
    }

    private void set(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so +1 turns January's 0 into 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear removes leftover fields and milliseconds. Setting the time to noon keeps daysSince
        // correct on days of 23 or 25 hours: across a clock change 23h / 24h = 0.958, which still
        // rounds to 1.
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar;
    }

    public static CompactDate newToday() {
        CompactDate d = new CompactDate();
        // Today is taken from the device clock in the default time zone.
        d.set(Calendar.getInstance());
        return d;
    }

    /**
     * The date the given number of days before the date; a negative number goes forward.
     */
    public static CompactDate newAgo(CompactDate date, int daysAgo) {
        Calendar calendar = date.toCalendar();
        // For example, newAgo(2024-03-01, 1) adds -1 day and gives 2024-02-29, and newAgo(d, -1)
        // gives the next day.
        calendar.add(Calendar.DATE, -daysAgo);
        CompactDate d = new CompactDate();
        d.set(calendar);
        return d;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The string resource of the day's name.
     */
    public int getDayOfWeek() {
        switch (toCalendar().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: return R.string.day_of_week_monday;
            case Calendar.TUESDAY: return R.string.day_of_week_tuesday;
            case Calendar.WEDNESDAY: return R.string.day_of_week_wednesday;
            case Calendar.THURSDAY: return R.string.day_of_week_thursday;
            case Calendar.FRIDAY: return R.string.day_of_week_friday;
            case Calendar.SATURDAY: return R.string.day_of_week_saturday;
            default: return R.string.day_of_week_sunday;
        }
    }

    public boolean isWeekend() {
        int d = toCalendar().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
    }

    /**
     * Days from the other date to this one, negative when this one is earlier.
     */
    public int daysSince(CompactDate other) {
        long millis = toCalendar().getTimeInMillis() - other.toCalendar().getTimeInMillis();
        // For example, 2024-03-10 daysSince 2024-03-08 gives 172800000 ms / 86400000 = 2.
        return (int) Math.round(millis / 86400000.0);
    }

    /**
     * True when the date lies more than the given number of days before today.
     */
    public boolean olderThan(int days) {
        // For example, with today 2024-03-10 a date of 2024-03-01 gives 9, so olderThan(7) is true
        // and olderThan(9) is false.
        return newToday().daysSince(this) > days;
    }

    public boolean sameAs(CompactDate date) {
        return year == date.year && month == date.month && day == date.day;
    }

    /**
     * Orders by year, month, then day, and returns -1, 0 or 1.
     */
    public int compareTo(CompactDate date) {
        if (sameAs(date))
            return 0;
        // && binds tighter than ||. For example, 2024-03-05 against 2024-03-09 has equal year and
        // month and a smaller day, so the result is -1.
        return year < date.year || year == date.year && (month < date.month || month == date.month && day < date.day) ? -1 : 1;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public String toLocalizedString(Context context) {
        // Uses the device's default locale and the medium date style.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(toCalendar().getTime());
    }

    public static final String TAG = "CompactDate";
}
