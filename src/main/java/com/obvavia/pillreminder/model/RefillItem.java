/*
 * Tracks a pill stock: current count, a minimum that triggers alerts, a notify switch and an
 * increment setting. increment and notifyDecrement add or take away one dose, read from the custom
 * text when it is non-empty and otherwise from the quantity's count.
 */
package com.obvavia.pillreminder.model;

public class RefillItem {

    public static final String TAG = "RefillItem";
    public static final float FLOOR = -1000f;
    public float current = 0f;
    public float minimum = 0f;
    public boolean notify = false;
    public float increment = 0f;

    /**
     * Keeps digits, dots, commas and spaces, turns commas into dots and parses the first word, so
     * '1,5 tablets' gives 1.5; text with no number gives 0.
     */
    private float parse(String custom) {
        String numeric = custom.replaceAll("[^0-9., ]", "").trim().replaceAll(",", ".");
        String singleNumber = numeric.split("\\s+")[0];
        try {
            return Float.parseFloat(singleNumber);
        } catch (NumberFormatException ex) {
            return 0f;
        }
    }

    public float getCurrent() {
        // Negative stock, which can go down to FLOOR, is reported as 0.
        return current < 0f ? 0f : current;
    }

    public float getIncrement() {
        return increment;
    }

    public float getMinimum() {
        return minimum;
    }

    public void increment(SchedulePart schedulePart) {
        float value = schedulePart.getCustom().isEmpty() ? schedulePart.getQuantity().getCount() : parse(schedulePart.getCustom());
        current += value;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean notifyDecrement(SchedulePart schedulePart) {
        float value = schedulePart.getCustom().isEmpty() ? schedulePart.getQuantity().getCount() : parse(schedulePart.getCustom());
        current -= value;
        // Compared before clamping: current 3, minimum 2 and a 1 1/2 dose leave 1.5, which reports
        // true when notify is on.
        boolean result = current < minimum;
        //keep current from dropping below the floor
        if (current < FLOOR) {
            current = FLOOR;
        }
        return (notify && minimum != 0f ? result : false);
    }

    public boolean notifyMaintain() {
        // Unlike notifyDecrement, this ignores the notify flag; a minimum of 0 never alerts.
        boolean result = current < minimum;
        return (minimum != 0f ? result : false);
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    @Override
    public String toString() {
        return current + "/" + minimum + "/" + notify + "/" + increment;
    }
}
