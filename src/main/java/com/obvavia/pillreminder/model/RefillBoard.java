/*
 * Holds one refill item per medication, matched by index with the schedule and medication lists.
 * increment and notifyDecrement apply each medication's default-day amount for one part of day to
 * its item. Both loop only up to the shortest list, so extra entries are left alone.
 */
package com.obvavia.pillreminder.model;

import android.content.Context;

import com.obvavia.pillreminder.R;

import java.util.ArrayList;

public class RefillBoard {

    public ArrayList<RefillItem> items = new ArrayList<>();

    public ArrayList<RefillItem> getItems() {
        return items;
    }

    public void increment(PartOfDay partOfDay, ArrayList<ScheduleMedication> schedules) {
        for (int i = 0; i < Math.min(items.size(), schedules.size()); i += 1) {
            items.get(i).increment(schedules.get(i).getDefaultDay().getPart(partOfDay));
        }
    }

    public String notifyDecrement(PartOfDay partOfDay, ArrayList<ScheduleMedication> schedules, ArrayList<Medication> medications, Context context) {
        String notification = "";
        for (int i = 0; i < Math.min(items.size(), Math.min(schedules.size(), medications.size())); i += 1) {
            if (items.get(i).notifyDecrement(schedules.get(i).getDefaultDay().getPart(partOfDay))) {
                // Joins alerts with '; '. Each alert is the name, ': ', the refill resource text,
                // a space and the current count, so the stock count prints as a float such as 1.5
                // or 0.0.
                notification += (notification.isEmpty() ? "" : "; ") + medications.get(i).getName() + ": "
                        + context.getString(R.string.refill_notification_only) + " " + items.get(i).getCurrent();
            }
        }
        return notification;
    }

    @Override
    public String toString() {
        String result = "";
        for (RefillItem item : items) {
            result += (result.isEmpty() ? "" : ", ") + item.toString();
        }
        return result;
    }
}
