/*
 * Holds the whole app state: medications and their schedules as index-parallel lists, today's and
 * yesterday's dashboards, reminders, settings, and the progressive, history, refill and pill box
 * boards. Refill items and pill box sections follow the same index, and getRefill and getPillBox
 * realign them to the medication lists on every call, so adding, moving or removing a medication
 * goes through this class. The effective-position methods count only medications whose default-day
 * quantity for a part is not zero. The progressive and history freezes record snapshots built from
 * them.
 */
package com.obvavia.pillreminder.model;

import android.content.Context;

import com.obvavia.pillreminder.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ReminderScheduler;

public class PillReminder {
    public static final String TAG = "PillReminder";
    /**
     * Cap checked by addMedication; at the cap no medication is added.
     */
    public static final int maxMedications = 100;
    /**
     * medications and schedule share indexes: entry i of each describes the same medication.
     */
    public ArrayList<Medication> medications = new ArrayList<>();
    public ArrayList<ScheduleMedication> schedule = new ArrayList<>();
    public Dashboard dashboard = new Dashboard();
    /**
     * Yesterday's dashboard, used by getHistory when it seeds the earlier day.
     */
    public Dashboard yesterday = new Dashboard();
    public Reminders reminders = new Reminders();
    public boolean impersonal = false;
    public ProgressiveBoard progressive = new ProgressiveBoard();
    public ClockFormat clock = ClockFormat.C_24_HOUR;
    public HistoryBoard history = new HistoryBoard();
    public RefillBoard refill = new RefillBoard();
    public PillBox pillBox = new PillBox();

    /**
     * With taken false the part is frozen with empty lists.
     */
    private void historyFreezePart(PartOfDay partOfDay, boolean taken) {
        // Freezes under today's dashboard date, using the live default-day schedule rather than
        // the progressive record.
        CompactDate date = getDashboard().getCompactDate();
        DashboardPart part = getDashboard().getPart(partOfDay);
        ArrayList<Medication> variableMedications = new ArrayList<>();
        ArrayList<SchedulePart> variableSchedules = new ArrayList<>();
        //only copy *effective* size of arrays
        if (taken) {
            for (int i = 0; i < getEffectiveCount(partOfDay); i += 1) {
                variableMedications.add(getEffectiveMedication(partOfDay, i));
                variableSchedules.add(getEffectiveSchedule(partOfDay, i));
            }
        }
        getHistory().freeze(date, partOfDay, part, variableMedications, variableSchedules);
    }

    /**
     * The refill item is appended through getRefill, which first pads the items to the current
     * count, so after the three adds every list has grown by one together. Returns the new index,
     * or the last existing index at the cap: with 100 medications nothing is added and 99 is
     * returned; with none, one is added and 0 is returned.
     */
    public int addMedication() {
        if (getMedicationCount() < maxMedications) {
            getRefill().getItems().add(new RefillItem());
            medications.add(new Medication());
            schedule.add(new ScheduleMedication());
            // Called for its side effect of matching the pill box to the grown schedule.
            getPillBox();
        }
        return getMedicationCount() - 1;
    }

    public ClockFormat getClock() {
        return clock;
    }

    public Dashboard getDashboard() {
        return dashboard;
    }

    /**
     * For example, default-day quantities 1, 0 and 1/2 for a part give 2; CUSTOM counts as
     * non-zero even though its count is 0.
     */
    public int getEffectiveCount(PartOfDay partOfDay) {
        // calculate effective size (non-zero quantities)
        int result = 0;
        for (int i = 0; i < getMedicationCount(); i += 1) {
            if (getSchedule(i).getDefaultDay().getPart(partOfDay).getQuantity() != PillQuantity.F_0) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Maps an effective position to the medication at the matching list index: with quantities 1,
     * 0, 1/2, position 1 returns medication 2. Positions past the end return medication 0,
     * whatever its quantity.
     */
    public Medication getEffectiveMedication(PartOfDay partOfDay, int position) {
        //effective position of medications with non-zero quantity
        int effectivePosition = 0;
        for (int i = 0; i < getMedicationCount(); i += 1) {
            if (getSchedule(i).getDefaultDay().getPart(partOfDay).getQuantity() != PillQuantity.F_0) {
                if (effectivePosition == position) {
                    return getMedication(i);
                } else {
                    effectivePosition += 1;
                }
            }
        }
        return getMedication(0);
    }

    /**
     * Same walk as getEffectiveMedication, so equal positions name the same medication and
     * schedule part.
     */
    public SchedulePart getEffectiveSchedule(PartOfDay partOfDay, int position) {
        //effective position of medications with non-zero quantity
        int effectivePosition = 0;
        for (int i = 0; i < getMedicationCount(); i += 1) {
            if (getSchedule(i).getDefaultDay().getPart(partOfDay).getQuantity() != PillQuantity.F_0) {
                if (effectivePosition == position) {
                    return getSchedule(i).getDefaultDay().getPart(partOfDay);
                } else {
                    effectivePosition += 1;
                }
            }
        }
        return getSchedule(0).getDefaultDay().getPart(partOfDay);
    }

    public HistoryBoard getHistory() {
        //create history if missing, and fill an empty one from the progressive board
        if (history == null)
            history = new HistoryBoard();
        // Seeding runs only while the history is empty. It does yesterday first, dated one day
        // ago, then today, dated zero days ago, and freezes every part of day from the progressive
        // record and the matching dashboard.
        if (history.getPositionCount() == 0) {
            ReminderScheduler.instance.nextReminderTime();
            for (Boolean today : new ArrayList<>(Arrays.asList(false, true))) {
                CompactDate date = CompactDate.newAgo(CompactDate.newToday(), today ? 0 : 1);
                Dashboard dash = today ? dashboard : yesterday;
                for (PartOfDay part : PartOfDay.values()) {
                    DashboardPart dashPart = dash.getPart(part);
                    ArrayList<Medication> variableMedications = new ArrayList<>();
                    ArrayList<SchedulePart> variableSchedules = new ArrayList<>();
                    for (int i = 0; i < progressive.get(today).get(part).count(); i += 1) {
                        variableMedications.add(progressive.get(today).get(part).get(i).getMedication());
                        variableSchedules.add(progressive.get(today).get(part).get(i).getSchedulePart());
                    }
                    history.freeze(date, part, dashPart, variableMedications, variableSchedules);
                }
            }
        }
        return history;
    }

    /**
     * Builds a line made of the part's label and ': ', then comma-separated quantity and name
     * pairs, such as '1 1/2 name, 5 ml name' when the second uses CUSTOM with custom text '5 ml'.
     * The label comes from a string resource, and any other part value gets an empty label. With
     * no effective medications, only the label and ': ' remain.
     */
    public String getInstructions(Context context, PartOfDay partOfDay) {
        String s = "";
        s += partOfDay == PartOfDay.NIGHT ? context.getString(R.string.part_of_day_night) :
                partOfDay == PartOfDay.MORNING ? context.getString(R.string.part_of_day_morning) :
                        partOfDay == PartOfDay.AFTERNOON ? context.getString(R.string.part_of_day_afternoon) :
                                partOfDay == PartOfDay.EVENING ? context.getString(R.string.part_of_day_evening) : "";
        s += ": ";
        for (int i = 0; i < getEffectiveCount(partOfDay); i += 1) {
            Medication medication = getEffectiveMedication(partOfDay, i);
            String name = medication.getName();
            SchedulePart part = getEffectiveSchedule(partOfDay, i);
            String quantity = (part.getQuantity() == PillQuantity.CUSTOM ? part.getCustom() : part.getQuantity().getPretty());
            s += (i == 0 ? "" : ", ") + quantity + " " + name;
        }
        return s;
    }

    /**
     * Out-of-range positions fall back to index 0. If the list is empty, a first medication is
     * added before the lookup.
     */
    public Medication getMedication(int position) {
        int safePosition = position;
        if (safePosition < 0 || safePosition >= getMedicationCount()) {
            safePosition = 0;
            //add medication if empty
            if (getMedicationCount() == 0)
                addMedication();
        }
        return medications.get(safePosition);
    }

    public int getMedicationCount() {
        //medications and schedule may differ in size, so the smaller one is used
        // The smaller size keeps every index below the count valid in both lists.
        return Math.min(medications.size(), schedule.size());
    }

    /**
     * Calls match with the full schedule on every access, not only when the box is created.
     */
    public PillBox getPillBox() {
        if (pillBox == null) {
            pillBox = new PillBox();
        }
        pillBox.match(schedule);
        return pillBox;
    }

    /**
     * A part with no items falls back to the live schedule. A freeze with taken false also
     * leaves it empty and reads live data.
     */
    public int getProgressiveCount(boolean today, PartOfDay partOfDay) {
        ProgressivePart part = progressive.get(today).get(partOfDay);
        if (part.count() == 0) {
            return getEffectiveCount(partOfDay);
        } else {
            return part.count();
        }
    }

    /**
     * Uses the same empty-part test as getProgressiveCount, so positions below that count index
     * the same list, live or frozen.
     */
    public Medication getProgressiveMedication(boolean today, PartOfDay partOfDay, int position) {
        ProgressivePart part = progressive.get(today).get(partOfDay);
        if (part.count() == 0) {
            return getEffectiveMedication(partOfDay, position);
        } else {
            return part.get(position).getMedication();
        }
    }

    public SchedulePart getProgressiveSchedule(boolean today, PartOfDay partOfDay, int position) {
        ProgressivePart part = progressive.get(today).get(partOfDay);
        if (part.count() == 0) {
            return getEffectiveSchedule(partOfDay, position);
        } else {
            return part.get(position).getSchedulePart();
        }
    }

    /**
     * Keeps one refill item per medication: with 3 items and 2 medications the last item is
     * dropped; with 1 item and 2 medications one new item is appended.
     */
    public RefillBoard getRefill() {
        if (refill == null) {
            refill = new RefillBoard();
        }
        //in case schedule has been deleted below previous size
        while (refill.getItems().size() > getMedicationCount()) {
            refill.getItems().remove(refill.getItems().size() - 1);
        }
        //in case schedule has been added above current size
        while (refill.getItems().size() < getMedicationCount()) {
            refill.getItems().add(new RefillItem());
        }
        return refill;
    }

    public Reminders getReminders() {
        return reminders;
    }

    public ScheduleMedication getSchedule(int position) {
        //fall back to the first position if out of range
        int safePosition = position;
        if (safePosition < 0 || safePosition >= getMedicationCount()) {
            safePosition = 0;
            //add medication if empty
            if (getMedicationCount() == 0)
                addMedication();
        }
        return schedule.get(safePosition);
    }

    public Dashboard getYesterday() {
        return yesterday;
    }

    public void historyFreeze(PartOfDay partOfDay, boolean taken) {
        historyFreezePart(partOfDay, taken);
    }

    /**
     * True when the list is empty or every schedule reports empty.
     */
    public boolean isEmptySchedule() {
        for (ScheduleMedication scheduleMedication : schedule) {
            if (!scheduleMedication.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public boolean isImpersonal() {
        return impersonal;
    }

    /**
     * Out-of-range moves are ignored. Each list is moved with remove and then add at the target,
     * so moving 0 to 2 in A, B, C gives B, C, A.
     */
    public void moveMedication(int from, int to) {
        if (from < 0 || to < 0) {
            return;
        }
        if (from >= getMedicationCount() || to >= getMedicationCount()) {
            return;
        }
        // getRefill realigns the items to the count before they are moved.
        getRefill().getItems().add(to, getRefill().getItems().remove(from));
        // getPillBox matches the sections while the schedule is still in its old order.
        getPillBox().moveSection(to, from);
        medications.add(to, medications.remove(from));
        schedule.add(to, schedule.remove(from));
    }

    /**
     * Subtracts each medication's dose for the part and returns the combined low-stock alert text,
     * which is empty when no item alerts.
     */
    public String notifyRefillDecrement(PartOfDay partOfDay, Context context) {
        return getRefill().notifyDecrement(partOfDay, schedule, medications, context);
    }

    /**
     * Snapshots the live effective lists into the chosen day's progressive part; taken false
     * clears it.
     */
    public void progressiveFreeze(boolean today, PartOfDay partOfDay, boolean taken) {
        progressive.get(today).get(partOfDay).freeze(partOfDay, taken, this);
    }

    public void progressiveNextDay() {
        progressive.nextDay();
    }

    /**
     * Adds back each medication's default-day dose for the part.
     */
    public void refillIncrement(PartOfDay partOfDay) {
        getRefill().increment(partOfDay, schedule);
    }

    /**
     * getRefill runs before the removals, so the refill list matches the old count and index
     * position still names the same medication.
     */
    public void removeMedication(int position) {
        if (position < 0 || position >= getMedicationCount()) {
            return;
        }
        getRefill().getItems().remove(position);
        medications.remove(position);
        schedule.remove(position);
        // The pill box sections are index-parallel too, so the removed medication's section goes
        // with it and the later medications keep their own pill positions.
        if (pillBox != null && position < pillBox.sections.size())
            pillBox.sections.remove(position);
        // Re-matches the remaining sections to the shortened schedule.
        getPillBox();
    }

    public void setClock(ClockFormat clock) {
        this.clock = clock;
    }

    public void setImpersonal(boolean impersonal) {
        this.impersonal = impersonal;
    }

    /**
     * Builds a debug dump. It goes through getHistory, getRefill and getPillBox, so it can seed
     * history, resize refill items and re-match the pill box.
     */
    @Override
    public String toString() {
        String result = "medications: ";
        for (Medication medication : medications) {
            result += medication.toString() + ", ";
        }
        result += "\nschedule: ";
        for (ScheduleMedication scheduleMedication : schedule) {
            result += scheduleMedication.toString() + ", ";
        }
        result += "\ndashboard: " + dashboard.toString() + "\n";
        result += "yesterday: " + yesterday.toString() + "\n";
        result += "progressive: " + progressive.toString() + "\n";
        result += "history: " + getHistory().toString() + "\n";
        result += "refill: " + getRefill().toString() + "\n";
        result += "pillbox: " + getPillBox().toString() + "\n";
        result += "reminders: " + reminders.toString() + "\n";
        result += "impersonal: " + impersonal + ", clock: " + clock + "\n";
        return result;
    }
}
