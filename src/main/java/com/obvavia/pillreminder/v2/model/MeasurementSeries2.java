/*
 * Turns every reading with a given title into points scaled to the unit square for drawing. The
 * constructor scans the history from the oldest day to the newest, parses each value as a number,
 * tracks the date and value ranges, then maps each point to 0..1 on both axes. Values that do not
 * parse are left out, and a series with no points gets today as its date range and zero as its
 * value range so the getters never return null. The no-argument constructor builds a fixed
 * two-point sample.
 */
package com.obvavia.pillreminder.v2.model;

import android.graphics.Color;
import android.graphics.PointF;

import com.obvavia.pillreminder.model.CompactDate;

import java.util.ArrayList;

public class MeasurementSeries2 {

    public final static String TAG = "MeasurementSeries2";

    //**********************************************************************************************
    // data

    public String title = "";
    public CompactDate xMin = null;
    public CompactDate xMax = null;
    /**
     * NaN means no value seen yet; the first parsed value replaces it in both bounds.
     */
    public float yMin = Float.NaN;
    public float yMax = Float.NaN;
    public ArrayList<PointF> points = new ArrayList<>();
    public int lineColor = Color.MAGENTA;
    public int pointColor = Color.RED;

    //**********************************************************************************************
    // constructors

    public MeasurementSeries2(String title, MeasurementHistory2 history, int lineColor, int pointColor) {
        /** Add the series' title. */
        this.title = title;

        /** Copy the measurements into a temporary list for X and Y. */
        ArrayList<CompactDate> xTemp = new ArrayList<>();
        ArrayList<Float> yTemp = new ArrayList<>();
        // The history is stored newest first, so counting down visits the oldest day first.
        for (int dayIndex = history.getDayCount() - 1; dayIndex >= 0; dayIndex--) {
            MeasurementDay2 day = history.getDay(dayIndex);
            for (int measurementIndex = 0; measurementIndex < day.getMeasurementCount(); measurementIndex++) {
                Measurement2 m = day.getMeasurement(measurementIndex);
                if (title.equals(m.getTitle())) {
                    try {
                        CompactDate x = day.getDate();
                        // A value that does not parse throws here, before any range or list is
                        // touched, so that reading is skipped entirely.
                        float y = parseFloat(m.getValue());
                        if (xMin == null || x.compareTo(xMin) < 0) {
                            xMin = x;
                        }
                        if (xMax == null || x.compareTo(xMax) > 0) {
                            xMax = x;
                        }
                        if (Float.isNaN(yMin) || y < yMin) {
                            yMin = y;
                        }
                        if (Float.isNaN(yMax) || y > yMax) {
                            yMax = y;
                        }
                        xTemp.add(x);
                        yTemp.add(y);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }

        /** Convert the temporary lists into a normalized plottable list. */
        for (int pointIndex = 0; pointIndex < Math.min(xTemp.size(), yTemp.size()); pointIndex++) {
            // x is days since the earliest date over the whole span: with xMin at day 0 and xMax
            // at day 10, a reading on day 5 gets 5 / 10 = 0.5; when all readings share one date
            // every x is 0.5.
            float px = (xMin.sameAs(xMax)) ? 0.5f : ((float) xTemp.get(pointIndex).daysSince(xMin) / (float) xMax.daysSince(xMin));
            // With values from 2 to 6, a reading of 5 gets (5 - 2) / (6 - 2) = 0.75; when all
            // values are equal every y is 0.5.
            float py = (yMin == yMax) ? 0.5f : ((yTemp.get(pointIndex) - yMin) / (yMax - yMin));
            // Inserting at the front reverses the scan order, so points end up newest first.
            points.add(0, new PointF(px, py));
        }

        /** Reset the ranges if there are no points. */
        if (points.size() == 0) {
            xMin = CompactDate.newToday();
            xMax = CompactDate.newToday();
            yMin = 0.0f;
            yMax = 0.0f;
        }

        /** Add the colors. */
        this.lineColor = lineColor;
        this.pointColor = pointColor;
    }

    public MeasurementSeries2() {
        title = "Example";
        // One day before today, so the sample's date range is one day wide and its two points sit
        // at its ends.
        xMin = CompactDate.newAgo(CompactDate.newToday(), 1);
        xMax = CompactDate.newToday();
        yMin = 0.0f;
        yMax = 1.0f;
        points.add(new PointF(0.0f, 0.0f));
        points.add(new PointF(1.0f, 1.0f));
    }

    //**********************************************************************************************
    // public static methods

    public static float parseFloat(String text) {
        // A comma is read as a decimal point: " 1,5 " becomes "1.5"; "1 234,5" becomes "1 234.5",
        // which Float.parseFloat rejects, so that reading is skipped.
        String fixed = text.trim().replaceAll("\\s+", " ").replaceAll(",", ".");
        return Float.parseFloat(fixed);
    }

    //**********************************************************************************************
    // public methods

    public int getLineColor() {
        return lineColor;
    }

    public PointF getPoint(int index) {
        return points.get(index);
    }

    public int getPointColor() {
        return pointColor;
    }

    public int getPointCount() {
        return points.size();
    }

    public String getTitle() {
        return title;
    }

    public CompactDate getXMax() {
        return xMax;
    }

    public CompactDate getXMin() {
        return xMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getYMin() {
        return yMin;
    }

    @Override
    public String toString() {
        String pointArray = "";
        for (PointF p : points) {
            // Each point prints as x@y, joined with semicolons.
            pointArray += (pointArray.isEmpty() ? "" : ";") + p.x + '@' + p.y;
        }
        return "'" + title + "'" +
                '/' +
                xMin.toString() + ':' + xMax.toString() +
                '/' +
                yMin + ':' + yMax +
                '=' +
                pointArray +
                '/' +
                Integer.toHexString(lineColor) + ':' + Integer.toHexString(pointColor);
    }

}
