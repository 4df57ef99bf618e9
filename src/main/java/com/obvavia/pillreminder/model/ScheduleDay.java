/*
 * Maps each PartOfDay to a SchedulePart for one day and creates missing parts on demand; the day
 * counts as empty when no stored part has a quantity other than F_0.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

public class ScheduleDay {

    public ArrayMap<PartOfDay, SchedulePart> parts = new ArrayMap<>();

    public ScheduleDay() {
    }

    /**
     * A lookup of a missing part stores a fresh SchedulePart, so even reading adds to parts.
     */
    public SchedulePart getPart(PartOfDay partOfDay) {
        SchedulePart part = parts.get(partOfDay);
        if (part == null) {
            part = new SchedulePart();
            parts.put(partOfDay, part);
        }
        return part;
    }

    public ArrayMap<PartOfDay, SchedulePart> getParts() {
        return parts;
    }

    public boolean isEmpty() {
        for (SchedulePart schedulePart : parts.values()) {
            if (schedulePart.getQuantity() != PillQuantity.F_0) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        String s = "";
        // Calls getPart for every PartOfDay, so printing fills in missing parts; those start at
        // F_0 and leave isEmpty unchanged.
        for (PartOfDay partOfDay : PartOfDay.values()) {
            if (!s.isEmpty()) s += "/";
            SchedulePart schedulePart = getPart(partOfDay);
            s += schedulePart.toString();
        }
        return s;
    }
}
