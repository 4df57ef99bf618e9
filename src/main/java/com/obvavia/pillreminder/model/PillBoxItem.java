/*
 * A point in the unit square, placed at random in the corner that belongs to a part of the day.
 */
package com.obvavia.pillreminder.model;

import android.graphics.PointF;

public class PillBoxItem {
    public static final float ADJUSTMENT = 0.9f;

    public float x;
    public float y;

    public PillBoxItem(PillBoxItem item) {
        this.x = item.x;
        this.y = item.y;
    }

    public PillBoxItem(PartOfDay part) {
        // Taking the square root of a uniform value spreads points evenly over the area; r stays
        // below sqrt(0.9), about 0.95, and a spans a quarter turn, which fills a quarter disc at
        // the origin.
        float r = (float) Math.sqrt(Math.random() * ADJUSTMENT);
        float a = (float) Math.random() * (float) (Math.PI / 2);
        PointF point = new PointF((float) Math.cos(a) * r, r * (float) Math.sin(a));
        // Mirroring, then the y inversion, leaves NIGHT near (0,1), MORNING near (1,1), AFTERNOON
        // near (1,0) and EVENING near (0,0); e.g. r=0.5, a=0 for MORNING gives (0.5, 1.0).
        if (part != PartOfDay.NIGHT) {
            if (part == PartOfDay.MORNING)
                point.set(1.0f - point.x, point.y);
            else if (part == PartOfDay.AFTERNOON)
                point.set(1.0f - point.x, 1.0f - point.y);
            else
                point.set(point.x, 1.0f - point.y);
        }
        x = point.x;
        y = 1.0f - point.y;
    }

    public PointF getPoint() {
        return new PointF(x, y);
    }

    public void setPoint(PointF point) {
        x = point.x;
        y = point.y;
    }

    @Override
    public String toString() {
        return String.format("%.3f", x) + "@" + String.format("%.3f", y);
    }
}
