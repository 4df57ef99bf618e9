/*
 * Pairs the 12- and 24-hour clock choices with a flag, and fromIs24Hour maps that flag back to its
 * constant.
 */
package com.obvavia.pillreminder.model;

public enum ClockFormat {
    C_12_HOUR(false), C_24_HOUR(true);

    public boolean is24Hour;

    ClockFormat(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    static public ClockFormat fromIs24Hour(boolean is24Hour) {
        return is24Hour? C_24_HOUR : C_12_HOUR;
    }
}
