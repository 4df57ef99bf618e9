/*
 * A single recorded reading: time of day, the product name and unit it belongs to, and the value
 * as typed text. The constructor copies name and unit from a MeasurementProduct2 and collapses
 * whitespace in the value, which is what matches later compares. getTitle is the key
 * MeasurementChart2 and MeasurementSeries2 use to group readings into one line, and getReport
 * gives the CSV row that MeasurementDay2 joins.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;

public class Measurement2 {

    //**********************************************************************************************
    // data

    public CompactTime time = new CompactTime();
    public String name = "";
    public String unit = "";
    public String value = "";

    //**********************************************************************************************
    // constructors

    public Measurement2() {
    }

    public Measurement2(CompactTime time, MeasurementProduct2 product, String value) {
        this.time = time;
        name = product.getName();
        unit = product.getUnit();
        // Normalizing here makes "  12   5 " and "12 5" equal for matches, and turns an all-space
        // value into "" so MeasurementDay2.addMeasurement rejects it.
        this.value = trim(value);
    }

    //**********************************************************************************************
    // private methods

    private String trim(String string) {
        // Strips both ends, then folds each run of whitespace, tabs and newlines included, into
        // one space: "  7 \t 5 " becomes "7 5".
        return string.trim().replaceAll("\\s+", " ");
    }

    //**********************************************************************************************
    // public methods

    public String getName() {
        return name;
    }

    /**
     * Quotes a CSV field that holds a comma, a quote or a line break, doubling its quotes.
     */
    static String csvField(String field) {
        // The (?s) flag lets . cross line breaks, so a field with a newline in the middle still
        // matches; a"b becomes "a""b" in quotes, while plain abc passes through unchanged.
        return field.matches("(?s).*[,\"\r\n].*") ? '"' + field.replace("\"", "\"\"") + '"' : field;
    }

    public String getReport(Context c, CompactDate date) {
        String datePart = date.toString() + ',';
        String timePart = time.toLocalizedString(c) + ',';
        String namePart = csvField(name) + ',';
        String unitPart = csvField(unit) + ',';
        String valuePart = csvField(value) + "\n";
        return datePart + timePart + namePart + unitPart + valuePart;
    }

    public CompactTime getTime() {
        return time;
    }

    public String getTitle() {
        // Name Weight with unit kg gives "Weight (kg)"; an empty unit gives just the name. Because
        // charts group by this string, the same name under two units forms two series.
        return name + (unit.isEmpty() ? "" : (" (" + unit + ")"));
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public boolean matches(Measurement2 measurement) {
        // All four fields must agree, with time compared through sameAs; MeasurementDay2 uses this
        // to reject duplicate readings.
        return time.sameAs(measurement.time)
                && name.equals(measurement.name)
                && unit.equals(measurement.unit)
                && value.equals(measurement.value);
    }

    @Override
    public String toString() {
        return time.toString() + '/' + "'" + name + "'" + '/' + "'" + unit + "'" + '/' + "'" + value + "'";
    }

}
