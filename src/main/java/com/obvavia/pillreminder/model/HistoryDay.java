/*
 * One history date with a lazily filled map from PartOfDay to HistoryPart; getPart creates and
 * stores missing parts, so after isEmpty or toString runs, all four parts are present.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

import java.util.ArrayList;

public class HistoryDay {
    public CompactDate date = new CompactDate();
    public ArrayMap<PartOfDay, HistoryPart> day = new ArrayMap<>();

    public HistoryDay(CompactDate date) {
        this.date = new CompactDate(date);
    }

    public CompactDate getDate() {
        return date;
    }

    public HistoryPart getPart(PartOfDay part) {
        if (day.get(part) != null)
            return day.get(part);
        HistoryPart p = new HistoryPart();
        day.put(part, p);
        return p;
    }

    public void freeze(PartOfDay part, DashboardPart dashboardPart, ArrayList<Medication> medications, ArrayList<SchedulePart> scheduleParts) {
        getPart(part).freeze(dashboardPart, medications, scheduleParts);
    }

    /**
     * True only when no part holds items; a part with a frozen dashboard but no items still counts
     * as empty.
     */
    public boolean isEmpty() {
        for (PartOfDay part : PartOfDay.values())
            if (getPart(part).getItems().size() > 0)
                return false;
        return true;
    }

    @Override
    public String toString() {
        String s = date.toString() + ": ";
        for (PartOfDay part : PartOfDay.values())
            s += part.toString() + "{ " + getPart(part).toString() + "} ";
        return s;
    }
}
