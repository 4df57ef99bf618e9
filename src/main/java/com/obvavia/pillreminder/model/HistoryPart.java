/*
 * Snapshot of one part of a day: a copy of its DashboardPart plus pairs of medications and
 * schedule parts.
 */
package com.obvavia.pillreminder.model;

import java.util.ArrayList;

public class HistoryPart {
    public ArrayList<ProgressiveItem> items = new ArrayList<>();
    public DashboardPart dashboardPart = new DashboardPart();

    public DashboardPart getDashboard() {
        return dashboardPart;
    }

    public ArrayList<ProgressiveItem> getItems() {
        return items;
    }

    public void freeze(DashboardPart dashboardPart, ArrayList<Medication> medications, ArrayList<SchedulePart> parts) {
        this.dashboardPart = new DashboardPart(dashboardPart);
        items.clear();
        // Pairs by index up to the shorter list and drops the rest; e.g. three medications and two
        // schedule parts give two items. Earlier items are cleared first, so a repeated freeze
        // replaces them instead of appending.
        for (int i = 0; i < Math.min(medications.size(), parts.size()); ++i) {
            ProgressiveItem item = new ProgressiveItem(parts.get(i), medications.get(i));
            items.add(item);
        }
    }

    @Override
    public String toString() {
        String s = dashboardPart.toString() + ": ";
        for (int i = 0; i < items.size(); ++i)
            s += items.get(i).toString() + ", ";
        return s;
    }
}
