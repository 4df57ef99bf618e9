/*
 * Holds the list of medications shown on the schedule, together with the day whose taken flags
 * they carry. Medications are added, moved and removed by list index, and new ones get a colour
 * chosen by their position. updateDate must run before reading taken state for today, since it is
 * what clears the flags after midnight. Refill checks scan every medication and join the ones
 * below their minimum into one notice.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.Dashboard;
import com.obvavia.pillreminder.model.Medication;
import com.obvavia.pillreminder.model.PillBox;
import com.obvavia.pillreminder.model.PillBoxSection;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.RefillItem;
import com.obvavia.pillreminder.model.Reminders;
import com.obvavia.pillreminder.model.ScheduleMedication;

import java.util.ArrayList;

public class Schedule2 {
    /**
     * Day the dose taken flags refer to; compared with today by updateDate.
     */
    public CompactDate date = new CompactDate();
    public ArrayList<ScheduleMedication2> medications = new ArrayList<ScheduleMedication2>();

    public Schedule2()
    {
    }

    public int addMedication()
    {
        // Colours cycle through PillColor in declaration order, leaving out the last one
        // (INVISIBLE). With 3 visible colours, the 4th medication gets the first colour again.
        PillColor color = PillColor.values()[medications.size() % (PillColor.values().length - 1)];
        ScheduleMedication2 medication = new ScheduleMedication2(color);
        int index = medications.size();
        medications.add(medication);
        // Returns the new medication's index so the caller can open it for editing.
        return index;
    }
    public void clearMedications()
    {
        medications.clear();
    }
    public CompactDate getDate() {
        return date;
    }
    public ScheduleMedication2 getMedication(int m)
    {
        return medications.get(m);
    }
    public int getMedicationCount()
    {
        return medications.size();
    }
    /**
     * Joins one entry per medication below its minimum, separated by "; ", using the clamped
     * current count. Returns an empty string when none are below.
     */
    public String getRefillNotice(Context context)
    {
        String out = "";
        for (int i = 0; i < medications.size(); i++)
        {
            ScheduleMedication2 medication = medications.get(i);
            if (medication.isBelow())
            {
                out += (out.isEmpty() ? "" : "; ") + medication.getName() + ": " + context.getString(R.string.v2_model_schedule_refillNotice_only) + " " + medication.getCurrent();
            }
        }
        return out;
    }
    public boolean isAnyBelow()
    {
        for (ScheduleMedication2 medication: medications)
        {
            if (medication.isBelow())
            {
                return true;
            }
        }
        return false;
    }
    /**
     * The target index counts positions after the removal. For example, [A,B,C] with from 0 and to
     * 2 becomes [B,C,A].
     */
    public void moveMedication(int from, int to)
    {
        medications.add(to, medications.remove(from));
    }
    public void removeMedication(int m)
    {
        medications.remove(m);
    }
    public String toString()
    {
        String out = "";
        for (ScheduleMedication2 medication : medications)
        {
            out += (out.isEmpty() ? "" : "\n    ") + medication.toString();
        }
        return date.toString() + ": " + out;
    }
    /**
     * Only moves the date forward: a stored date equal to or later than today is left unchanged
     * and no flags are cleared.
     */
    public void updateDate()
    {
        CompactDate today = CompactDate.newToday();
        if (date.compareTo(today) < 0)
        {
            date = today;
            for (ScheduleMedication2 medication : medications)
            {
                medication.clearTaken();
            }
        }
    }

    /**
     * Builds one medication per index present in all three lists, so the shortest list decides the
     * count; extra entries in the longer lists are dropped. The pill box is asked for the section
     * with the same index.
     */
    public Schedule2(ArrayList<Medication> medicationList, ArrayList<ScheduleMedication> scheduleList, Dashboard dashboard, Reminders reminders, ArrayList<RefillItem> inventoryList, PillBox pillBox)
    {
        int count = medicationList.size();
        if (scheduleList.size() < count)
        {
            count = scheduleList.size();
        }
        if (inventoryList.size() < count)
        {
            count = inventoryList.size();
        }
        for (int i = 0; i < count; i++)
        {
            Medication medication = medicationList.get(i);
            ScheduleMedication schedule = scheduleList.get(i);
            RefillItem inventory = inventoryList.get(i);

            PillBoxSection section = pillBox.getSection(i);
            ScheduleMedication2 medication2 = new ScheduleMedication2(medication, schedule, dashboard, reminders, inventory, section);
            medications.add(medication2);
        }
    }
}
