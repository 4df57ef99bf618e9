/*
 * Keeps the progressive record for today and yesterday, keyed by PastDay and created on first
 * access. nextDay moves today's record to yesterday, drops the old yesterday and starts an empty
 * today.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

public class ProgressiveBoard {
    public ArrayMap<PastDay, ProgressiveDay> board = new ArrayMap<>();

    public static PastDay todayLabel(boolean today) {
        return (today ? PastDay.TODAY : PastDay.YESTERDAY);
    }

    public ProgressiveDay get(boolean today) {
        ProgressiveDay result = board.get(todayLabel(today));
        if (result == null) {
            result = new ProgressiveDay();
            board.put(todayLabel(today), result);
        }
        return result;
    }

    public void nextDay() {
        // If today was never fetched, this stores null, and the next get(false) replaces it with
        // an empty day.
        board.put(todayLabel(false), board.get(todayLabel(true)));
        board.put(todayLabel(true), new ProgressiveDay());
    }

    @Override
    public String toString() {
        return todayLabel(true) + ": " + get(true).toString()
                + "\n" + todayLabel(false) + ": " + get(false).toString();
    }
}
