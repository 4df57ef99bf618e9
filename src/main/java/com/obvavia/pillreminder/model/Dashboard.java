/*
 * Holds one day's date and a lazily filled map from each PartOfDay to its DashboardPart. getPart
 * creates and stores a missing part on first access, so methods here that go through it never meet
 * a missing part. getParts, by contrast, returns the raw map, which may still lack entries.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

public class Dashboard {
    public CompactDate date = new CompactDate();
    public ArrayMap<PartOfDay, DashboardPart> parts = new ArrayMap<>();

    public CompactDate getCompactDate() {
        return date;
    }

    /**
     * Clears the taken mark of all four parts, as an untake does; the taken times stay.
     */
    public void forgetTaken() {
        for (PartOfDay part : PartOfDay.values())
            getPart(part).setTaken(false);
    }

    /**
     * Also resets the taken times, so nothing of an earlier take is left.
     */
    public void forgetTakenStrong() {
        forgetTaken();
        // new CompactTime() is 00:00, so afterwards each taken time reads as midnight.
        for (PartOfDay part : PartOfDay.values())
            getPart(part).setTakenTime(new CompactTime());
    }

    public void forgetHighlight() {
        getPart(PartOfDay.NIGHT).setHighlighted(false);
        getPart(PartOfDay.MORNING).setHighlighted(false);
        getPart(PartOfDay.AFTERNOON).setHighlighted(false);
        getPart(PartOfDay.EVENING).setHighlighted(false);
    }

    public String getDate() {
        return date.toString();
    }

    public ArrayMap<PartOfDay, DashboardPart> getParts() {
        return parts;
    }

    public DashboardPart getPart(PartOfDay part) {
        DashboardPart d = parts.get(part);
        if (d == null) {
            d = new DashboardPart();
            parts.put(part, d);
        }
        return d;
    }

    /**
     * Scans in enum order NIGHT, MORNING, AFTERNOON, EVENING and returns the first highlighted
     * part; with none highlighted it falls back to MORNING, creating that part if needed.
     */
    public DashboardPart findHighlighted() {
        for (PartOfDay part : PartOfDay.values())
            if (getPart(part).isHighlighted())
                return getPart(part);
        return getPart(PartOfDay.MORNING);
    }

    public void setDate(String date) {
        this.date = new CompactDate(date);
    }

    @Override
    public String toString() {
        String s = "";
        s += date.toString() + ", ";
        for (PartOfDay part : PartOfDay.values()) {
            s += getPart(part).toString();
            s += ", ";
        }
        return s;
    }
}
