/*
 * A medication name and color, with an empty name and PillColor.INVISIBLE by default.
 */
package com.obvavia.pillreminder.model;

public class Medication {
    public String name = "";
    public PillColor color = PillColor.INVISIBLE;

    public Medication() {
    }

    public Medication(Medication medication) {
        this.name = medication.name;
        this.color = medication.color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PillColor getColor() {
        return color;
    }

    public void setColor(PillColor color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Quotes the name, e.g. a medication named Iron prints as 'Iron'/ followed by its color.
        return "'" + name + "'/" + color.toString();
    }
}
