/*
 * Holds all measurement days, newest first, capped at PURGE_DAYS stored days. getDay(CompactDate)
 * is the lookup-or-create entry point: it returns the stored day for that date, or adds a new one,
 * re-sorts and trims the oldest days over the cap. removeMeasurement drops a day once its last
 * reading is removed, and getReport builds the full CSV export with a header row and a short
 * footer.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MeasurementHistory2 {

    //**********************************************************************************************
    // data

    public static final int PURGE_DAYS = 124;

    /**
     * Ordered newest first by sortDays; index 0 is the most recent stored date.
     */
    public ArrayList<MeasurementDay2> days = new ArrayList<>();

    //**********************************************************************************************
    // private methods

    /** Sorts the days newest first. */
    private void sortDays() {
        Collections.sort(days, new Comparator<MeasurementDay2>() {
            @Override
            public int compare(MeasurementDay2 a, MeasurementDay2 b) {
                return -1 * a.getDate().compareTo(b.getDate());
            }
        });
    }

    //**********************************************************************************************
    // public methods

    public void clearMeasurements() {
        days.clear();
    }

    public MeasurementDay2 getDay(int index) {
        return days.get(index);
    }

    public int getDayCount() {
        return days.size();
    }

    public MeasurementDay2 getDay(CompactDate date) {
        for (MeasurementDay2 day : days) {
            if (day.getDate().sameAs(date)) {
                return day;
            }
        }
        // A new date can fall anywhere in the range, so the list is re-sorted rather than appended
        // to in place.
        MeasurementDay2 newDay = new MeasurementDay2(date);
        days.add(newDay);
        sortDays();
        /** Drop the oldest days beyond the limit. */
        while (days.size() > PURGE_DAYS) {
            // After the newest-first sort the last index is the oldest day, so trimming from the
            // end removes the oldest.
            days.remove(days.size() - 1);
        }
        return newDay;
    }

    public String getReport(Context c) {
        // A header row first, then each day's rows in stored order, newest day first; a blank
        // line, the app name and a store address close the export.
        String r = c.getString(R.string.v2_measurement_csvHeader) + "\n";
        for (int i = 0; i < days.size(); i++) {
            MeasurementDay2 day = days.get(i);
            r += day.getReport(c);
        }
        r += "\n";
        r += c.getString(R.string.v2_app_name) + "\n";
        r += "https://play.google.com/store/apps/details?id=com.obvavia.pillreminder" + "\n";
        return r;
    }

    /**
     * Both indices refer to the current sorted lists; when the day's last reading goes, the day
     * goes too and later day indices shift down by one.
     */
    public void removeMeasurement(int dayIndex, int index) {
        days.get(dayIndex).removeMeasurement(index);
        if (days.get(dayIndex).getMeasurementCount() == 0) {
            days.remove(dayIndex);
        }
    }

    @Override
    public String toString() {
        String dayArray = "";
        for (MeasurementDay2 day : days) {
            dayArray += (dayArray.isEmpty() ? "" : ("\n    ")) + day.toString();
        }
        return dayArray;
    }

}
