/*
 * Holds the set of days treated as weekend, starting as Saturday and Sunday, and converts it to
 * and from other forms: a slash-separated string of enum names, a set of names, one boolean per
 * day, and a comma-separated localized label. The sorted set keeps days in the enum's natural
 * order, so toString and the String constructor round-trip. For example, "SATURDAY/SUNDAY" parses
 * to both days and prints back the same. isWeekend maps a date's day-of-week resource id back to
 * an enum value before the lookup.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.DayOfWeek;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Weekend2 {

    /**
     * Text form of an empty set, which toString returns when no day is held and the String
     * constructor reads back as no days.
     */
    public static final String NO_DAYS = "";
    public static final String ALL_DAYS = "MONDAY/TUESDAY/WEDNESDAY/THURSDAY/FRIDAY/SATURDAY/SUNDAY";

    public static List<String> getAllLocalizedStrings(Context context) {

        List<String> list = new ArrayList<>();
        for (DayOfWeek day : DayOfWeek.values())
            list.add(toLocalizedString(context, day));
        return list;
    }

    /**
     * Any day not matched by the chain, null included, gets the Sunday label.
     */
    public static String toLocalizedString(Context context, DayOfWeek day) {

        return context.getString(
                day == DayOfWeek.MONDAY ? R.string.day_of_week_monday :
                        day == DayOfWeek.TUESDAY ? R.string.day_of_week_tuesday :
                                day == DayOfWeek.WEDNESDAY ? R.string.day_of_week_wednesday :
                                        day == DayOfWeek.THURSDAY ? R.string.day_of_week_thursday :
                                                day == DayOfWeek.FRIDAY ? R.string.day_of_week_friday :
                                                        day == DayOfWeek.SATURDAY ? R.string.day_of_week_saturday :
                                                                R.string.day_of_week_sunday);
    }

    public TreeSet<DayOfWeek> weekend;

    public Weekend2() {

        weekend = new TreeSet<>();
        weekend.add(DayOfWeek.SATURDAY);
        weekend.add(DayOfWeek.SUNDAY);
    }

    public void add(DayOfWeek day) {

        weekend.add(day);
    }

    public boolean isWeekend(CompactDate date) {

        // Any value other than the Monday to Saturday resource ids is looked up as Sunday.
        return weekend.contains(
                date.getDayOfWeek() == R.string.day_of_week_monday ? DayOfWeek.MONDAY :
                        date.getDayOfWeek() == R.string.day_of_week_tuesday ? DayOfWeek.TUESDAY :
                                date.getDayOfWeek() == R.string.day_of_week_wednesday ? DayOfWeek.WEDNESDAY :
                                        date.getDayOfWeek() == R.string.day_of_week_thursday ? DayOfWeek.THURSDAY :
                                                date.getDayOfWeek() == R.string.day_of_week_friday ? DayOfWeek.FRIDAY :
                                                        date.getDayOfWeek() == R.string.day_of_week_saturday ? DayOfWeek.SATURDAY :
                                                                DayOfWeek.SUNDAY);
    }

    public void remove(DayOfWeek day) {

        weekend.remove(day);
    }

    public boolean[] toBooleanArray() {

        // Index i is true when the i-th constant of DayOfWeek.values() is in the set, so positions
        // follow the enum's order.
        boolean[] weekendArray = new boolean[DayOfWeek.values().length];
        for (int index = 0; index < DayOfWeek.values().length; ++index)
            weekendArray[index] = weekend.contains(DayOfWeek.values()[index]);
        return weekendArray;
    }

    @Override
    public String toString() {

        String string = NO_DAYS;
        for (DayOfWeek day : weekend)
            string += (string.isEmpty() ? "" : "/") + day.name();
        return string;
    }

    public Set<String> toStringSet() {

        // Names sort alphabetically here, not by day order: {MONDAY, FRIDAY} yields FRIDAY, then
        // MONDAY.
        TreeSet<String> stringSet = new TreeSet<>();
        for (DayOfWeek day : weekend)
            stringSet.add(day.name());
        return stringSet;
    }

    public String toLocalizedString(Context context) {

        String string = NO_DAYS;
        for (DayOfWeek day : weekend)
            string += (string.isEmpty() ? "" : ", ") + Weekend2.toLocalizedString(context, day);
        return string;
    }

    /**
     * Each name must match a constant exactly, or valueOf throws IllegalArgumentException.
     * Repeated names collapse into one entry.
     */
    public Weekend2(Set<String> stringSet) {

        weekend = new TreeSet<>();
        for (String string : stringSet)
            weekend.add(DayOfWeek.valueOf(string));
    }

    public Weekend2(String string) {

        weekend = new TreeSet<>();
        // The empty check matters because "".split("/") yields one empty name, which valueOf would
        // reject.
        if (!string.isEmpty())
            for (String day : Arrays.asList(string.split("/")))
                weekend.add(DayOfWeek.valueOf(day));
    }
}
