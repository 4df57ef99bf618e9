package com.obvavia.pillreminder.model;

import java.util.ArrayList;

public class ProgressivePart {
    public static final String TAG = "ProgressivePart";
    public ArrayList<ProgressiveItem> part = new ArrayList<>();

    public int count() {
        return part.size();
    }

    /**
     * Clears first, so taken false leaves the part empty. Taken true records each
     * non-zero-quantity schedule part and its medication, in medication order.
     */
    public void freeze(PartOfDay partOfDay, boolean taken, PillReminder reminder) {
        part.clear();
        if (taken) {
            for (int i = 0; i < reminder.getEffectiveCount(partOfDay); i += 1) {
                part.add(new ProgressiveItem(
                        reminder.getEffectiveSchedule(partOfDay, i),
                        reminder.getEffectiveMedication(partOfDay, i)));
            }
        }
    }

    public ProgressiveItem get(int position) {
        // An out-of-range get on an empty part adds one placeholder, after which count() returns
        // 1.
        if (position < 0 || position >= count()) {
            //out of range: fall back to a default instead of crashing
            if (count() == 0) {
                part.add(new ProgressiveItem(new SchedulePart(), new Medication()));
            }
            return part.get(0);
        }
        return part.get(position);
    }

    @Override
    public String toString() {
        String result = "";
        for (int i = 0; i < count(); i += 1) {
            result += get(i) + ", ";
        }
        return result;
    }
}
