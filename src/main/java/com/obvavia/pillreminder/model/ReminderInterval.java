/*
 * Lists the selectable reminder intervals as integer values. asStringArray returns them as decimal
 * strings in declaration order, so index i maps back to ordinal i.
 */
package com.obvavia.pillreminder.model;

public enum ReminderInterval {
    I_2(2),
    I_5(5),
    I_10(10),
    I_15(15),
    I_30(30),
    I_60(60);
    public int interval;

    ReminderInterval(int interval) {
        this.interval = interval;
    }

    public static String[] asStringArray() {
        String[] that = new String[ReminderInterval.values().length];
        for (int i = 0; i < ReminderInterval.values().length; i += 1) {
            that[i] = Integer.toString(ReminderInterval.values()[i].getInterval());
        }
        return that;
    }

    public int getInterval() {
        return interval;
    }
}
