/*
 * Enumerates the selectable pill amounts in quarter steps from 0 to 3, plus CUSTOM. Each constant
 * has a numeric count, a plain-text label and an HTML-entity label. Unlike PillColor, both helpers
 * keep every constant, so picker index i is ordinal i.
 */
package com.obvavia.pillreminder.model;

import java.util.ArrayList;

public enum PillQuantity {
    F_0(0f, "0", "0", true),
    F_0_25(0.25f, "1/4", "&frac14;", true),
    F_0_5(0.5f, "1/2", "&frac12;", true),
    F_0_75(0.75f, "3/4", "&frac34;", true),
    F_1(1f, "1", "1", true),
    F_1_25(1.25f, "1 1/4", "1&frac14;", true),
    F_1_5(1.5f, "1 1/2", "1&frac12;", true),
    F_1_75(1.75f, "1 3/4", "1&frac34;", true),
    F_2(2f, "2", "2", true),
    F_2_25(2.25f, "2 1/4", "2&frac14;", true),
    F_2_5(2.5f, "2 1/2", "2&frac12;", true),
    F_2_75(2.75f, "2 3/4", "2&frac34;", true),
    F_3(3f, "3", "3", true),
    /**
     * CUSTOM has count 0 and empty labels; getInstructions and RefillItem take the amount from the
     * schedule part's custom text instead.
     */
    CUSTOM(0f, "", "", true);
    public float count;
    public String pretty;
    public String html;
    /**
     * True for every constant declared here.
     */
    public boolean explained;

    PillQuantity(float count, String pretty, String html, boolean explained) {
        this.count = count;
        this.pretty = pretty;
        this.html = html;
        this.explained = explained;
    }

    public static ArrayList<PillQuantity> asArrayList() {
        ArrayList<PillQuantity> that = new ArrayList<>();
        for (int i = 0; i< PillQuantity.values().length; i += 1) {
            that.add(PillQuantity.values()[i]);
        }
        return that;
    }

    public static String[] asStringArray() {
        String[] that = new String[PillQuantity.values().length];
        for (int i = 0; i < PillQuantity.values().length; i += 1) {
            // The last entry, for CUSTOM, is an empty string.
            that[i] = PillQuantity.values()[i].getPretty();
        }
        return that;
    }

    public float getCount() {
        return count;
    }

    public String getHtml() {
        return html;
    }

    public String getPretty() {
        return pretty;
    }

    public boolean isExplained() {
        return explained;
    }
}
