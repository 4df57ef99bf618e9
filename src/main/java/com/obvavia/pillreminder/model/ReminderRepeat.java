/*
 * Lists the selectable reminder repeat counts. asStringArray gives them as decimal strings in
 * declaration order, so index i is ordinal i.
 */
package com.obvavia.pillreminder.model;

public enum ReminderRepeat {
    R_1(1),
    R_2(2),
    R_3(3),
    R_5(5),
    R_10(10),
    R_15(15);
    public int repeat;

    ReminderRepeat(int repeat) {
        this.repeat = repeat;
    }

    public static String[] asStringArray() {
        String[] that = new String[  ReminderRepeat.values().length];
        for (int i = 0; i < ReminderRepeat.values().length; i += 1) {
            that[i] = Integer.toString(ReminderRepeat.values()[i].getRepeat());
        }
        return that;
    }

    public int getRepeat() {
        return repeat;
    }
}
