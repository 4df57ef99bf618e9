/*
 * Holds one item per pill needed for a schedule part, resized by match.
 */
package com.obvavia.pillreminder.model;

import java.util.ArrayList;

public class PillBoxGroup {
    public ArrayList<PillBoxItem> items = new ArrayList<>();

    public int itemCount() {
        return items.size();
    }

    public PillBoxItem getItem(int position) {
        return items.get(position);
    }

    public void match(SchedulePart part, PartOfDay day) {
        // Items needed: the quantity rounded up, or 1 when custom text is set; e.g. 1.5 gives 2.
        // Resizing keeps existing items and only adds or removes at the end, so items already
        // placed keep their positions.
        int count = part.getCustom().isEmpty()? (int) Math.ceil(part.getQuantity().getCount()) : 1;
        while (items.size() < count)
            items.add(new PillBoxItem(day));
        while (items.size() > count)
            items.remove(items.size() - 1);
    }

    @Override
    public String toString() {
        String s = "{";
        for (int i = 0; i < items.size(); ++i) {
            if (i > 0)
                s += "; ";
            s += items.get(i).toString();
        }
        s += "}";
        return s;
    }
}
