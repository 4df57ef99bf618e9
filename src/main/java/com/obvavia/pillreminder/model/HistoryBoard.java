/*
 * Keeps a list of HistoryDay records and exposes it as positions counted back from today. getDay
 * finds a day by date or creates and appends one, and it purges days older than PURGE_DAYS only at
 * that moment. freeze and getPosition both go through getDay, so merely reading a position can
 * grow the list. getPositionCount trims trailing empty days, and the two string exports walk
 * positions from 0 up to that count.
 */
package com.obvavia.pillreminder.model;

import android.content.Context;
import android.util.ArrayMap;

import com.obvavia.pillreminder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HistoryBoard {
    public static final int PURGE_DAYS = 31;
    public ArrayList<HistoryDay> board = new ArrayList<>();

    private void purge() {
        // The index advances only when nothing was removed, because a removal shifts the next day
        // into slot i.
        for (int i = 0; i < board.size(); ) {
            HistoryDay day = board.get(i);
            if (day.getDate().olderThan(PURGE_DAYS)) {
                board.remove(i);
                continue;
            }
            ++i;
        }
    }

    private HistoryDay getDay(CompactDate date) {
        for (int i = 0; i < board.size(); ++i) {
            HistoryDay day = board.get(i);
            if (day.getDate().sameAs(date))
                return board.get(i);
        }
        purge();
        HistoryDay day = new HistoryDay(date);
        board.add(day);
        return day;
    }

    public void freeze(CompactDate date, PartOfDay part, DashboardPart dashboardPart, ArrayList<Medication> medications, ArrayList<SchedulePart> scheduleParts) {
        getDay(date).freeze(part, dashboardPart, medications, scheduleParts);
    }

    /**
     * Maps a position to the date CompactDate.newAgo derives from today; a missing day is created
     * empty rather than returned as null.
     */
    public HistoryDay getPosition(int position) {
        return getDay(CompactDate.newAgo(CompactDate.newToday(), position));
    }

    public int getPositionCount() {
        // Counts down from 31 while the oldest position is empty; e.g. if only positions 0 and 3
        // hold items, the result is 4.
        int count = PURGE_DAYS;
        while (count > 0 && getPosition(count - 1).isEmpty())
            --count;
        return count;
    }

    @Override
    public String toString() {
        String s = "";
        for (int i = 0; i < getPositionCount(); ++i) {
            if (!s.isEmpty())
                s += "\n    ";
            s += getPosition(i).toString();
        }
        return s;
    }

    public String toCsvString(Reminders reminders, ArrayMap<PartOfDay, Boolean> availabilities, ClockFormat clockFormat, Context context) {
        String s = context.getString(R.string.history_csv_header) + "\n";
        for (int i = 0; i < getPositionCount(); ++i) {
            HistoryDay day = getPosition(i);
            String date = day.getDate().toString();
            List<PartOfDay> parts = Arrays.asList(PartOfDay.values());
            // Parts are written in reverse enum order, EVENING first down to NIGHT, and each
            // part's items are reversed as well.
            Collections.reverse(parts);
            for (PartOfDay part : parts) {
                HistoryPart histPart = day.getPart(part);
                if (histPart.getItems().size() == 0) {
                    // An empty part yields one "not taken" row with its due time only when its
                    // availability flag is false; otherwise it is left out.
                    if (!availabilities.get(part)) {
                        String time = reminders.getDueTime(part, day.getDate().toString()).toLocalizedString(clockFormat);
                        String taken = context.getString(R.string.history_not_taken);
                        s += date + ",";
                        s += time + ",";
                        s += "" + ",";
                        s += "" + ",";
                        s += taken + "\n";
                    }
                } else {
                    ArrayList<ProgressiveItem> items = new ArrayList<>(histPart.getItems());
                    Collections.reverse(items);
                    for (ProgressiveItem item : items) {
                        // Float.toString gives "1.5" for 1.5f and "2.0" for 2f; a non-empty custom
                        // text replaces the number.
                        String count = Float.toString(item.getSchedulePart().getQuantity().getCount());
                        if (!item.getSchedulePart().getCustom().isEmpty())
                            count = item.getSchedulePart().getCustom();
                        String name = item.getMedication().getName();
                        // Every item in a part shares that part's single taken time.
                        String time = histPart.getDashboard().getTakenTime().toLocalizedString(clockFormat);
                        String taken = context.getString(R.string.main_taken);
                        s += date + ",";
                        s += time + ",";
                        s += name + ",";
                        s += count + ",";
                        s += taken + "\n";
                    }
                }
            }
        }
        s += "\n";
        s += context.getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=com.obvavia.pillreminder" + "\n";
        return s;
    }
}
