/*
 * Describes a dose for one part of the day, either as a PillQuantity or, with CUSTOM, as free
 * text.
 */
package com.obvavia.pillreminder.model;

public class SchedulePart {

    public PillQuantity quantity = PillQuantity.F_0;
    public String custom = "";

    public SchedulePart() {
    }

    public SchedulePart(SchedulePart schedulePart) {
        this.quantity = schedulePart.quantity;
        this.custom = schedulePart.custom;
    }

    public SchedulePart(PillQuantity quantity, String custom) {
        this.quantity = quantity;
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }

    public PillQuantity getQuantity() {
        return quantity;
    }

    /**
     * Setting text forces CUSTOM and trims it, so " 2 tabs " becomes "2 tabs", while setQuantity
     * clears the text. The two-argument constructor sets both fields as given, without these
     * rules.
     */
    public void setCustom(String custom) {
        this.quantity = PillQuantity.CUSTOM;
        this.custom = custom.trim();
    }

    public void setQuantity(PillQuantity quantity) {
        this.quantity = quantity;
        this.custom = "";
    }

    @Override
    public String toString() {
        if (quantity == PillQuantity.CUSTOM) {
            return "'" + custom + "'";
        } else {
            return quantity.toString();
        }
    }
}
