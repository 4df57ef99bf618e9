/*
 * A near alarm fixed to a specific date. It keeps the wakeup time and the originating dose time,
 * and turns date plus wakeup into a Calendar for scheduling.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;

import java.util.Calendar;

public class FarAlarm2 {

    public CompactDate date = new CompactDate();

    public CompactTime wakeup = new CompactTime();

    public CompactTime origin = new CompactTime();

    public FarAlarm2(CompactDate date, NearAlarm2 near) {
        this.date = date;
        wakeup = near.getWakeup();
        origin = near.getOrigin();
    }

    public FarAlarm2() {
    }

    public CompactDate getDate() {
        return date;
    }
    public CompactTime getOrigin() {
        return origin;
    }
    public CompactTime getWakeup() {
        return wakeup;
    }

    public Calendar getWakeupCalendar() {
        CompactDateTime2 dateTime = new CompactDateTime2(date, wakeup);
        return dateTime.toCalendar();
    }

    @Override
    public String toString() {
        // Prints as date, then "~" and the wakeup, then ">" and the origin.
        return date.toString() + "~" + wakeup.toString() + ">" + origin.toString();
    }
}
