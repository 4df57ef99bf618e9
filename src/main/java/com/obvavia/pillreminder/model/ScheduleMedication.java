/*
 * Keeps a ScheduleDay for each DayOfWeek, created on first request, and is empty when no days are
 * stored or every stored day is empty.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

public class ScheduleMedication {
    public ArrayMap<DayOfWeek, ScheduleDay> days = new ArrayMap<>();

    public ScheduleMedication() {
    }

    public ScheduleDay getDay(DayOfWeek dayOfWeek) {
        ScheduleDay day = days.get(dayOfWeek);
        if (day == null) {
            day = new ScheduleDay();
            days.put(dayOfWeek, day);
        }
        return day;
    }

    /**
     * MONDAY serves as the default day, and toString prints only this day, creating it if it is
     * absent.
     */
    public ScheduleDay getDefaultDay() {
        return getDay(DayOfWeek.MONDAY);
    }

    public boolean isEmpty() {
        for (ScheduleDay day : days.values()) {
            if (!day.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return getDefaultDay().toString();
    }
}
