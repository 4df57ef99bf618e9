/*
 * Lists the pill colors, each with a light and a dark ARGB color value and a string resource id
 * for its label. The two static helpers build picker data that lines up by index: position i in
 * both the list and the label array is the constant with ordinal i. Both stop before the last
 * constant, INVISIBLE.
 */
package com.obvavia.pillreminder.model;

import android.content.Context;
import android.graphics.Color;

import com.obvavia.pillreminder.R;

import java.util.ArrayList;

public enum PillColor {
    WHITE(Color.WHITE, 0xFFC0C0C0, R.string.pill_color_white),
    RED(Color.RED, 0xFFC08080, R.string.pill_color_red),
    ORANGE(0xFFFFA500, 0xFFC08000, R.string.pill_color_orange),
    YELLOW(Color.YELLOW, 0xFFC0C080, R.string.pill_color_yellow),
    GREEN(Color.GREEN, 0xFF80C080, R.string.pill_color_green),
    CYAN(Color.CYAN, 0xFF80C0C0, R.string.pill_color_cyan),
    BLUE(Color.BLUE, 0xFF8080C0, R.string.pill_color_blue),
    MAGENTA(Color.MAGENTA, 0xFFC080C0, R.string.pill_color_magenta),
    BLACK(0xFFC0C0C0, 0xFF808080, R.string.pill_color_black),
    /**
     * All-zero color values, so both light and dark are fully transparent.
     */
    INVISIBLE(0, 0, R.string.pill_color_invisible);

    public int light;
    public int dark;
    public int id;

    PillColor(int light, int dark, int id) {
        this.light = light;
        this.dark = dark;
        this.id = id;
    }

    public static ArrayList<PillColor> asArrayList() {
        ArrayList<PillColor> that = new ArrayList<>();
        // values().length - 1 drops the final constant, so with ten constants this yields nine
        // entries.
        for (int i = 0; i < PillColor.values().length - 1; i += 1) {
            that.add(PillColor.values()[i]);
        }
        return that;
    }

    public static String[] asStringArray(Context context) {
        String[] that = new String[PillColor.values().length - 1];
        for (int i = 0; i < PillColor.values().length - 1; i += 1) {
            that[i] = context.getResources().getString(PillColor.values()[i].getId());
        }
        return that;
    }

    public int getDark() {
        return dark;
    }

    public int getId() {
        return id;
    }

    public int getLight() {
        return light;
    }
}
