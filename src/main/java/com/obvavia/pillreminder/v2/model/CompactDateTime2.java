/*
 * A calendar date paired with a time of day, with no seconds. It converts to a Calendar for
 * comparison and scheduling, and round-trips through a "date_time" string, joined by toString and
 * split by the String constructor.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;

import java.util.Calendar;

public class CompactDateTime2 {

    public CompactDate date = new CompactDate();

    public CompactTime time = new CompactTime();

    public static final String TAG = "CompactDateTime2";

    public CompactDateTime2(CompactDate date, CompactTime time) {
        this.date = date;
        this.time = time;
    }

    /**
     * Shares the other instance's date and time objects rather than creating new ones, so changing
     * one of those objects shows in both instances.
     */
    public CompactDateTime2(CompactDateTime2 dateTime) {
        date = dateTime.date;
        time = dateTime.time;
    }

    public CompactDateTime2(String encoded) {
        String[] parts = encoded.split("_");
        // Input that does not split into exactly two parts keeps the default empty date and time
        // instead of throwing.
        if (parts.length != 2) {
            return;
        }
        date = new CompactDate(parts[0]);
        time = new CompactTime(parts[1]);
    }

    public CompactDateTime2() {
    }

    /**
     * Orders by the instant each value gives in the default time zone, through toCalendar.
     */
    public int compareTo(CompactDateTime2 other) {
        return toCalendar().compareTo(other.toCalendar());
    }

    public CompactDate getDate() {
        return date;
    }

    public CompactTime getTime() {
        return time;
    }

    public void setDate(CompactDate date) {
        this.date = date;
    }

    public void setTime(CompactTime time) {
        this.time = time;
    }

    public Calendar toCalendar() {
        // Starts from the current instant, but every field down to milliseconds is then
        // overwritten, so only the stored date and time remain.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date.getYear());
        // Calendar months start at 0, so the stored month is shifted down by one: month 3 becomes
        // Calendar index 2.
        calendar.set(Calendar.MONTH, date.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public String toString() {
        return date.toString() + "_" + time.toString();
    }
}
