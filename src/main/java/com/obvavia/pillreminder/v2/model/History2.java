/*
 * Keeps a newest-first list of daily dose records. getToday extends the list up to today, filling
 * each gap day with the dashboard's untaken doses. It then trims the list to PURGE_DAYS and drops
 * empty days from the old end. Today's missing-dose entries are rebuilt on every call, so the
 * returned day always matches the dashboard's current state.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.HistoryBoard;
import com.obvavia.pillreminder.model.HistoryDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class History2 {

    public static final int PURGE_DAYS = 124; // maximum number of days to keep

    public ArrayList<HistoryDay2> days = new ArrayList<>();

    public History2() {
    }

    public History2(HistoryBoard old) {
        for (int d = 0; d < old.getPositionCount(); d++) {
            HistoryDay oldDay = old.getPosition(d);
            HistoryDay2 newDay = new HistoryDay2(oldDay);
            days.add(newDay);
        }
        sortDays();
    }

    private void sortDays() {
        Collections.sort(days, new Comparator<HistoryDay2>() {
            @Override
            public int compare(HistoryDay2 a, HistoryDay2 b) {
                // The comparison is negated so the newest date comes first, which getToday relies
                // on when reading days.get(0).
                return a.getDate().compareTo(b.getDate()) * -1;
            }
        });
    }

    /**
     * Replaces all records with count empty days ending today, inserting each at the front. With
     * count 3 the order becomes today, then 1 day ago, then 2 days ago.
     */
    public void clearDays(int count) {
        CompactDate date = CompactDate.newToday();
        days.clear();
        for (int i = 0; i < count; i++) {
            CompactDate dayDate = CompactDate.newAgo(date, count - 1 - i);
            HistoryDay2 day = new HistoryDay2(dayDate);
            days.add(0, day);
        }
    }

    public HistoryDay2 getDay(int i) {
        return days.get(i);
    }

    public int getDayCount() {
        return days.size();
    }

    /**
     * The CSV header comes first, then each day's rows in newest-first order, then a trailer with
     * the app name and store address.
     */
    public String getReport(Context context) {
        String header = context.getString(R.string.history_csv_header) + "\n";
        String report = "";
        for (int i = 0; i < days.size(); i++) {
            HistoryDay2 day = days.get(i);
            report += day.getReport(context);
        }
        report += "\n";
        report += context.getString(R.string.v2_app_name) + "\n";
        report += "https://play.google.com/store/apps/details?id=com.obvavia.pillreminder" + "\n";
        return header + report;
    }

    public HistoryDay2 getToday(Dashboard2 dashboard) {

        CompactDate now = CompactDate.newToday();

        if (days.size() == 0) {
            HistoryDay2 newDay = new HistoryDay2(now);
            dashboard.addMissingDoses(newDay);
            days.add(newDay);
        }

        // Newest-first order means checking the front day is enough. If the last record is 3 days
        // old, this adds 2 days ago, 1 day ago and today, each filled with the dashboard's untaken
        // doses.
        while (days.get(0).getDate().compareTo(now) < 0) {

            // add days which are missing between the most recent history day and today
            CompactDate previousRecordedDate = days.get(0).getDate();
            // An ago count of -1 moves forward one day.
            CompactDate previousMissingDate = CompactDate.newAgo(previousRecordedDate, -1);
            HistoryDay2 newDay = new HistoryDay2(previousMissingDate);
            dashboard.addMissingDoses(newDay);
            days.add(0, newDay);
        }

        while (days.size() > PURGE_DAYS) {
            days.remove(days.size() - 1);
        }

        // remove the oldest zero-dose days, keeping at least one day
        while (days.size() > 1 && days.get(days.size() - 1).getDoseCount() == 0) {
            days.remove(days.size() - 1);
        }

        // Missing entries are rebuilt from the dashboard, so doses taken or untaken since the last
        // call show correctly.
        days.get(0).removeMissingDoses();
        dashboard.addMissingDoses(days.get(0));
        return days.get(0);
    }

    @Override
    public String toString() {
        String out = "";
        for (int i = 0; i < days.size(); i++) {
            HistoryDay2 pos = days.get(i);
            out += (out.isEmpty() ? "" : "\n    ") + pos.toString();
        }
        return out;
    }
}
