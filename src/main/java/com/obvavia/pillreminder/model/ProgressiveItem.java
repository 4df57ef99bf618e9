/*
 * Pairs a schedule part with a medication for one recorded intake.
 */
package com.obvavia.pillreminder.model;

public class ProgressiveItem {

    public SchedulePart schedulePart = new SchedulePart();
    public Medication medication = new Medication();

    /**
     * Starts with fresh default objects.
     */
    public ProgressiveItem() {
    }

    /**
     * Stores new objects built with the SchedulePart and Medication copy constructors, not the
     * references passed in.
     */
    public ProgressiveItem(SchedulePart schedulePart, Medication medication) {
        this.schedulePart = new SchedulePart(schedulePart);
        this.medication = new Medication(medication);
    }

    public Medication getMedication() {
        return medication;
    }

    public SchedulePart getSchedulePart() {
        return schedulePart;
    }

    @Override
    public String toString() {
        return medication.toString() + "/" + schedulePart.toString();
    }
}
