/*
 * Groups the readings taken on one date, sorted by time and then by product name. addMeasurement
 * rejects exact duplicates and blank values and re-sorts after each insert, so index access from
 * MeasurementHistory2, MeasurementChart2 and MeasurementSeries2 follows time order. getReport
 * emits each reading's CSV row stamped with this day's date, latest first.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.model.CompactDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MeasurementDay2 {

    //**********************************************************************************************
    // data

    public CompactDate date = new CompactDate();
    /**
     * Kept ordered by sortMeasurements after each add; removeMeasurement only deletes, so the
     * order holds.
     */
    public ArrayList<Measurement2> measurements = new ArrayList<>();

    //**********************************************************************************************
    // constructors

    public MeasurementDay2(CompactDate date) {
        this.date = date;
    }

    /**
     * Leaves date as the field's initial new CompactDate.
     */
    public MeasurementDay2() {
    }

    //**********************************************************************************************
    // private methods

    private void sortMeasurements() {
        Collections.sort(measurements, new Comparator<Measurement2>() {
            @Override
            public int compare(Measurement2 a, Measurement2 b) {
                // Ties on time are broken by name alone, so readings with the same time and name
                // but different units keep their insertion order.
                int timeComparison = a.getTime().compareTo(b.getTime());
                int nameComparison = a.getName().compareTo(b.getName());
                return (timeComparison == 0) ? nameComparison : timeComparison;
            }
        });
    }

    //**********************************************************************************************
    // public methods

    public void addMeasurement(Measurement2 measurement) {
        /** Don't allow duplicates or blank values. */
        for (Measurement2 m : measurements) {
            // A duplicate means same time, name, unit and value, so a second reading that differs
            // only in value is kept.
            if (m.matches(measurement)) {
                return;
            }
        }
        // Values from the Measurement2 constructor are already whitespace-collapsed, so an
        // all-space value is "" here and is dropped.
        if (!measurement.getValue().isEmpty()) {
            measurements.add(measurement);
            sortMeasurements();
        }
    }

    public CompactDate getDate() {
        return date;
    }

    public Measurement2 getMeasurement(int index) {
        return measurements.get(index);
    }

    public int getMeasurementCount() {
        return measurements.size();
    }

    public String getReport(Context c) {
        String r = "";
        // Walks backwards so the latest reading of the day comes first in the export.
        for (int i = measurements.size() - 1; i >= 0; i--) {
            Measurement2 measurement = measurements.get(i);
            r += measurement.getReport(c, date);
        }
        return r;
    }

    /**
     * Can leave the day empty; MeasurementHistory2.removeMeasurement is the caller that then drops
     * the empty day.
     */
    public void removeMeasurement(int index) {
        measurements.remove(index);
    }

    @Override
    public String toString() {
        String measurementArray = "";
        for (Measurement2 measurement : measurements) {
            measurementArray += (measurementArray.isEmpty() ? "" : ", ") + measurement.toString();
        }
        return date.toString() + ": " + measurementArray;
    }

}
