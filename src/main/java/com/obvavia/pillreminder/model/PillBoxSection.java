/*
 * Holds one pill box group per part of day and brings each in line with a schedule day through
 * match, which first creates any missing group. getGroup and toString only read the map, so they
 * expect match to have run.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

public class PillBoxSection {
    public ArrayMap<PartOfDay, PillBoxGroup> groups = new ArrayMap<>();

    public PillBoxGroup getGroup(PartOfDay partOfDay) {
        return groups.get(partOfDay);
    }

    public void match(ScheduleDay day) {
        for (PartOfDay partOfDay : PartOfDay.values()) {
            if (groups.get(partOfDay) == null) {
                groups.put(partOfDay, new PillBoxGroup());
            }
            groups.get(partOfDay).match(day.getPart(partOfDay), partOfDay);
        }
    }

    @Override
    public String toString() {
        String result = "";
        for (PartOfDay partOfDay : PartOfDay.values()) {
            if (partOfDay.ordinal() != 0) {
                result = result + " ";
            }
            result += partOfDay.name() + groups.get(partOfDay).toString();
        }
        return result + "";
    }
}
