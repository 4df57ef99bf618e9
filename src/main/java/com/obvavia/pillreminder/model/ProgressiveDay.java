/*
 * Maps each part of day to its progressive part, creating an empty one on first lookup so get
 * never returns null.
 */
package com.obvavia.pillreminder.model;

import android.util.ArrayMap;

public class ProgressiveDay {
    public ArrayMap<PartOfDay, ProgressivePart> day = new ArrayMap<>();

    public ProgressivePart get(PartOfDay partOfDay) {
        ProgressivePart result = day.get(partOfDay);
        if (result == null) {
            result = new ProgressivePart();
            day.put(partOfDay, result);
        }
        return result;
    }

    @Override
    public String toString() {
        String result = "";
        // Walks every PartOfDay, so printing also creates any missing parts; each part after the
        // first starts on an indented new line.
        for (PartOfDay partOfDay : PartOfDay.values()) {
            if (!result.isEmpty()) {
                result += "\n    ";
            }
            result += partOfDay.toString() + ": " + get(partOfDay).toString();
        }
        return result;
    }
}
