/*
 * Holds one calendar day of dose records, kept sorted by scheduled time and then by medication
 * name. A day is either created empty for a date and filled through addDose, or converted from an
 * older HistoryDay by walking every part of the day and turning each of that part's items into a
 * HistoryDose2. Every insertion re-sorts the whole list, so index reads through getDose always
 * follow time order. getReport joins the per-dose CSV rows for this date, latest dose first.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.HistoryDay;
import com.obvavia.pillreminder.model.HistoryPart;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.ProgressiveItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HistoryDay2 {

    //**********************************************************************************************
    // data

    public CompactDate date = new CompactDate();
    /**
     * Ordered by sortDoses after each conversion or add; removals only delete, so the order still
     * holds afterwards.
     */
    public ArrayList<HistoryDose2> doses = new ArrayList<>();

    //**********************************************************************************************
    // constructors

    public HistoryDay2(CompactDate date) {
        this.date = date;
    }

    /**
     * Every dose built from one part shares that part's dashboard state, so all items of a part
     * get the same time and the same taken flag (see the HistoryDose2 constructor).
     */
    public HistoryDay2(HistoryDay history) {
        date = history.getDate();
        for (PartOfDay part : PartOfDay.values()) {
            HistoryPart historyPart = history.getPart(part);
            DashboardPart dashboardPart = historyPart.getDashboard();
            for (ProgressiveItem item : historyPart.getItems()) {
                HistoryDose2 doseHistory = new HistoryDose2(dashboardPart, item);
                doses.add(doseHistory);
            }
        }
        sortDoses();
    }

    //**********************************************************************************************
    // private methods

    private void sortDoses() {
        // Ties on time fall back to name, so two doses at the same time named B and A end up as A
        // then B; doses equal on both keep their insertion order because Collections.sort is
        // stable.
        Collections.sort(doses, new Comparator<HistoryDose2>() {
            @Override
            public int compare(HistoryDose2 a, HistoryDose2 b) {
                int timeComparison = a.getTime().compareTo(b.getTime());
                int nameComparison = a.getName().compareTo(b.getName());
                return (timeComparison == 0) ? nameComparison : timeComparison;
            }
        });
    }

    //**********************************************************************************************
    // public methods

    public void addDose(HistoryDose2 doseHistory) {
        doses.add(doseHistory);
        sortDoses();
    }

    public CompactDate getDate() {
        return date;
    }

    public HistoryDose2 getDose(int index) {
        return doses.get(index);
    }

    public int getDoseCount() {
        return doses.size();
    }

    public String getReport(Context c) {
        String r = "";
        // Walks backwards so the report lists the latest dose first, the reverse of the stored
        // order.
        for (int i = doses.size() - 1; i >= 0; i--) {
            HistoryDose2 dose = doses.get(i);
            r += dose.getReport(c, date);
        }
        return r;
    }

    /**
     * Only the first dose that matches is removed; matches ignores the scheduled time, so a dose
     * is found whatever time it is stored under.
     */
    public void removeDose(HistoryDose2 doseHistory) {
        for (int i = 0; i < doses.size(); i++) {
            HistoryDose2 dose = doses.get(i);
            if (dose.matches(doseHistory)) {
                doses.remove(i);
                break;
            }
        }
    }

    /**
     * The index advances only when nothing is removed, because a removal shifts the next dose into
     * slot i; for taken, missed, missed, taken the loop keeps both taken doses and skips none.
     */
    public void removeMissingDoses() {
        int i = 0;
        while (i < doses.size()) {
            HistoryDose2 dose = doses.get(i);
            if (!dose.isTaken()) {
                doses.remove(i);
            } else {
                i++;
            }
        }
    }

    @Override
    public String toString() {
        String doseArray = "";
        for (HistoryDose2 dose : doses) {
            doseArray += (doseArray.isEmpty() ? "" : ", ") + dose.toString();
        }
        return date.toString() + "{" + doseArray + "}";
    }

}
