/*
 * Maps a time to its PartOfDay using three fixed boundaries, which are parsed again from "HH:mm"
 * text on each call.
 */
package com.obvavia.pillreminder.model;

public class Day {
    public static final String morningBegin = "04:00";
    public static final String afternoonBegin = "12:00";
    public static final String eveningBegin = "18:00";

    public static CompactTime getMorning() {
        return new CompactTime(morningBegin);
    }

    public static CompactTime getAfternoon() {
        return new CompactTime(afternoonBegin);
    }

    public static CompactTime getEvening() {
        return new CompactTime(eveningBegin);
    }

    /**
     * Half-open ranges: before 04:00 is NIGHT, 04:00 to 11:59 MORNING, 12:00 to 17:59 AFTERNOON,
     * the rest EVENING; e.g. 12:00 gives AFTERNOON.
     */
    public static PartOfDay getPart(CompactTime time) {
        if (time.isBefore(getMorning()))
            return PartOfDay.NIGHT;
        if (time.isBefore(getAfternoon()))
            return PartOfDay.MORNING;
        if (time.isBefore(getEvening()))
            return PartOfDay.AFTERNOON;
        return PartOfDay.EVENING;
    }
}
