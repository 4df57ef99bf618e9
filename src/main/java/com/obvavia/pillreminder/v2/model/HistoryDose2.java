/*
 * One entry in the dose history: what was due, how much, when, and whether and when it was taken.
 * It is built either from an older dashboard part plus its item, where size and shape fall back to
 * LARGE and CIRCLE, or from a schedule medication plus one of its doses. HistoryDay2 sorts doses
 * by getTime and getName, removes them through matches, and joins getReport rows into its export.
 * getAmount and the two summary methods turn the stored fields into display text.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.ProgressiveItem;

public class HistoryDose2 {

    //**********************************************************************************************
    // data

    public String name = "";
    public PillSize2 size = PillSize2.LARGE;
    public PillShape2 shape = PillShape2.CIRCLE;
    public PillColor color = PillColor.INVISIBLE;
    public CompactTime time = new CompactTime();
    public PillQuantity quantity = PillQuantity.F_0;
    public String custom = "";
    public boolean taken = false;
    public CompactTime takenTime = new CompactTime();

    //**********************************************************************************************
    // constructors

    public HistoryDose2() {
    }

    /**
     * Both time and takenTime come from the part's taken time, and taken comes from the part, so
     * every item of one part gets the same time and status; the older item has no size or shape,
     * hence the fixed defaults.
     */
    public HistoryDose2(DashboardPart part, ProgressiveItem item) {
        name = item.getMedication().getName();
        size = PillSize2.LARGE;
        shape = PillShape2.CIRCLE;
        color = item.getMedication().getColor();
        time = new CompactTime(part.getTakenTime());
        quantity = item.getSchedulePart().getQuantity();
        custom = item.getSchedulePart().getCustom();
        taken = part.isTaken();
        takenTime = new CompactTime(part.getTakenTime());
    }

    public HistoryDose2(ScheduleMedication2 medication, ScheduleDose2 dose) {
        name = medication.getName();
        size = medication.getSize();
        shape = medication.getShape();
        color = medication.getColor();
        time = new CompactTime(dose.getTime());
        quantity = dose.getQuantity();
        custom = dose.getCustom();
        taken = dose.isTaken();
        takenTime = new CompactTime(dose.getTakenTime());
    }

    //**********************************************************************************************
    // public methods

    public String getAmount() {
        // Non-empty custom text wins over the quantity: with custom "half a tab" the amount is
        // that text, with custom "" it is the quantity's pretty form.
        return (custom.isEmpty()) ? quantity.getPretty() : custom;
    }

    public PillColor getColor() {
        return color;
    }

    public String getCustom() {
        return custom;
    }

    public String getName() {
        return name;
    }

    public PillQuantity getQuantity() {
        return quantity;
    }

    /**
     * Produces one CSV row: date,time,name,amount,taken. The taken field is the taken time, or a
     * localized "not taken" text. Name and amount are quoted when they hold a comma or a quote.
     */
    public String getReport(Context c, CompactDate date) {
        String datePart = date.toString() + ',';
        String timePart = time.toLocalizedString(c) + ',';
        // csvField is shared with Measurement2 so both exports quote fields the same way.
        String namePart = Measurement2.csvField(name) + ',';
        String amountPart = Measurement2.csvField(getAmount()) + ',';
        String takenPart = getTakenSummary(c) + "\n";
        return datePart + timePart + namePart + amountPart + takenPart;
    }

    public PillShape2 getShape() {
        return shape;
    }

    public PillSize2 getSize() {
        return size;
    }

    /**
     * Shows when the dose was actually taken if it was, otherwise when it was due.
     */
    public String getTakenOrTimeSummary(Context c) {
        CompactTime displayTime = (taken) ? takenTime : time;
        return displayTime.toLocalizedString(c);
    }

    public String getTakenSummary(Context c) {
        // An untaken dose gives a localized text instead of a time, so the last CSV column mixes
        // times and text.
        return (taken) ? takenTime.toLocalizedString(c) : c.getString(R.string.v2_model_historyDose_takenSummary_notTaken);
    }

    public CompactTime getTakenTime() {
        return takenTime;
    }

    public CompactTime getTime() {
        return time;
    }

    public boolean isTaken() {
        return taken;
    }

    /**
     * Compares every stored field except the scheduled time; takenTime is compared even for
     * untaken doses, so their default taken times must agree as well.
     */
    public boolean matches(HistoryDose2 dose) {
        return name.equals(dose.getName())
                && size == dose.getSize()
                && shape == dose.getShape()
                && color == dose.getColor()
                && quantity == dose.getQuantity()
                && custom.equals(dose.getCustom())
                && taken == dose.isTaken()
                && takenTime.sameAs(dose.getTakenTime());
    }

    @Override
    public String toString() {
        // A CUSTOM quantity prints the custom text in quotes in place of the quantity, and an
        // untaken dose prints false in place of its taken time.
        return "'" + name + "'" + '/' +
                size.toString() + '|' +
                shape.toString() + '|' +
                color.toString() + '/' +
                time.toString() + '/' +
                ((quantity == PillQuantity.CUSTOM) ? "'" + (custom + "'") : quantity.toString()) + '/' +
                ((taken) ? takenTime.toString() : "false");
    }

}
