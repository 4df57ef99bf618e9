/*
 * Builds the series to plot from a measurement history. It first collects every distinct
 * measurement title across all days, then builds one MeasurementSeries2 per title and keeps only
 * those with at least one plottable point. Colors rotate through COLORS in title order, counting
 * kept series only.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.PillColor;

import java.util.ArrayList;
import java.util.TreeSet;

public class MeasurementChart2 {

    public final static String TAG = "MeasurementChart2";

    //**********************************************************************************************
    // data

    public static PillColor[] COLORS = {
            PillColor.RED,
            PillColor.ORANGE,
            PillColor.YELLOW,
            PillColor.GREEN,
            PillColor.CYAN,
            PillColor.BLUE,
            PillColor.MAGENTA,
            PillColor.BLACK
    };
    public ArrayList<MeasurementSeries2> series = new ArrayList<>();

    //**********************************************************************************************
    // constructors

    public MeasurementChart2(MeasurementHistory2 history) {
        int titleCount = 0;
        // The TreeSet drops duplicate titles and iterates them in natural string order, which
        // fixes both series order and color assignment.
        TreeSet<String> titles = new TreeSet<>();
        for (int i = 0; i < history.getDayCount(); i++) {
            MeasurementDay2 day = history.getDay(i);
            for (int j = 0; j < day.getMeasurementCount(); j++) {
                Measurement2 measurement = day.getMeasurement(j);
                titles.add(measurement.getTitle());
            }
        }
        for (String title : titles) {
            // titleCount rises only for kept series, so a title whose values never parse uses up
            // no color: with titles A, B, C where B has no numbers, A gets RED and C gets ORANGE.
            PillColor color = COLORS[titleCount % COLORS.length];
            // The light shade becomes the line color and the dark shade the point color.
            MeasurementSeries2 s = new MeasurementSeries2(title, history, color.getLight(), color.getDark());
            if (s.getPointCount() > 0) {
                series.add(s);
                titleCount++;
            }
        }
    }

    //**********************************************************************************************
    // public methods

    public MeasurementSeries2 getSeries(int index) {
        return series.get(index);
    }

    public int getSeriesCount() {
        return series.size();
    }

    @Override
    public String toString() {
        String seriesArray = "";
        for (MeasurementSeries2 s : series) {
            seriesArray += (seriesArray.isEmpty() ? "" : ("\n    ")) + s.toString();
        }
        return seriesArray;
    }

}
