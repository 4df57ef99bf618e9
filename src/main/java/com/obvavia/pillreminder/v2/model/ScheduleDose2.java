/*
 * Describes one scheduled dose: its time of day, the amount as a preset quantity or free text,
 * whether and when it was taken, and the pill-box items it occupies. The part of the day is
 * derived from the time, and the pill list is kept at one item per pill needed in that part.
 * Setters for time, quantity and custom resync the pill list; the legacy constructor copies items
 * as given instead. getRefillAmount turns the amount into a number for stock counting, parsing
 * free text leniently.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.Day;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillBoxGroup;
import com.obvavia.pillreminder.model.PillBoxItem;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.SchedulePart;

import java.util.ArrayList;

public class ScheduleDose2 {
    public static final String TAG = "ScheduleDose2";
    public CompactTime time; //Time of day (15:23) this dose is scheduled
    public PillQuantity quantity; //Predetermined number of pills
    public String custom; //or custom number of pills
    public boolean taken;
    public CompactTime takenTime;
    public ArrayList<PillBoxItem> pills;

    /**
     * Part of the day derived from time; a change of part discards the pill items.
     */
    public PartOfDay part;

    /**
     * Starts at 0:00 in NIGHT, and updatePills then aligns part and pill count with that time.
     */
    public ScheduleDose2()
    {
        part = PartOfDay.NIGHT;
        time = new CompactTime(0,0);
        quantity = PillQuantity.F_1;
        custom = "";
        taken = false;
        takenTime = new CompactTime();
        pills = new ArrayList<>();
        updatePills();
    }
    /**
     * Copies the old dose as is; updatePills is not run, so the pill items and part are taken over
     * unchanged even if they don't match the time.
     */
    public ScheduleDose2(PartOfDay part, CompactTime time, SchedulePart schedulePart, DashboardPart dashboardPart, PillBoxGroup pillBoxGroup)
    {
        this.part = PartOfDay.NIGHT;
        this.time = new CompactTime(0,0);
        quantity = PillQuantity.F_1;
        custom = "";
        taken = false;
        takenTime = new CompactTime();
        pills = new ArrayList<>();

        this.part = part;
        this.time = new CompactTime(time);
        quantity = schedulePart.getQuantity();
        custom = schedulePart.getCustom();
        taken = dashboardPart.isTaken();
        takenTime = dashboardPart.getTakenTime();

        for (int i = 0; i < pillBoxGroup.itemCount(); i++)
        {
            PillBoxItem pill = new PillBoxItem(pillBoxGroup.getItem(i));
            pills.add(pill);
        }
    }

    /**
     * Goes through the setters so the pill list is synced. setCustom runs last so non-empty custom
     * text wins: setQuantity would otherwise clear it, and setCustom switches quantity to CUSTOM.
     */
    public ScheduleDose2(CompactTime time, PillQuantity quantity, String custom)
    {
        part = PartOfDay.NIGHT;
        this.time = new CompactTime(0,0);
        this.quantity = PillQuantity.F_1;
        this.custom = "";
        taken = false;
        takenTime = new CompactTime();
        pills = new ArrayList<>();
        setTime(time);
        setQuantity(quantity);
        setCustom(custom);
    }

    /**
     * Keeps only digits, dots, commas and spaces, turns commas into dots and parses the first
     * word. "1,5 pills" becomes "1.5" and gives 1.5, while "2 tablets" gives 2.0. An empty result
     * or text like "1.2.3" fails to parse and yields 0.
     */
    private float parseRefillAmount(String refillAmount)
    {
        refillAmount = refillAmount.replaceAll("[^0-9., ]", "");
        refillAmount = refillAmount.trim();
        refillAmount = refillAmount.replaceAll(",", ".");
        String[] parts = refillAmount.split("\\s+");
        refillAmount = parts[0];

        float result = 0f;
        try {
            result = Float.parseFloat(refillAmount);
        }
        catch (NumberFormatException e) {
            result = 0f;
        }
        return result;
    }

    /**
     * A custom amount always takes one slot; otherwise the count is rounded up, so a quantity
     * counting 1.5 needs 2 items. Missing items are added for the current part and surplus ones
     * are removed from the end.
     */
    private void updatePills()
    {
        PartOfDay newPart = Day.getPart(time);
        if (part != newPart)
        {
            pills.clear();
            part = newPart;
        }

        int needed = 0;
        if (!custom.isEmpty())
        {
            needed = 1;
        }
        else
        {
            needed = (int)Math.ceil(quantity.getCount());
        }
        while (pills.size() < needed)
        {
            pills.add(new PillBoxItem(part));
        }
        while (pills.size() > needed)
        {
            pills.remove(pills.size()-1);
        }
    }
    public String getAmount()
    {
        return !custom.isEmpty() ? custom : quantity.getPretty();
    }
    public String getCustom() { return custom; }
    public PillBoxItem getPill(int p)
    {
        return pills.get(p);
    }
    public int getPillCount() { return pills.size(); }
    public PillQuantity getQuantity() { return quantity; }
    public float getRefillAmount()
    {
        // Free text goes through the lenient parser, so an unreadable custom amount counts as 0.
        return !custom.isEmpty() ? parseRefillAmount(custom) : quantity.getCount();
    }
    public CompactTime getTakenTime()
    {
        return takenTime;
    }
    public CompactTime getTime()
    {
        return time;
    }
    /**
     * Only the zero quantity counts as empty; a custom dose, whose quantity is CUSTOM, never does.
     */
    public boolean isEmpty()
    {
        return (quantity == PillQuantity.F_0);
    }
    public boolean isTaken()
    {
        return taken;
    }
    public void setCustom(String custom)
    {
        this.custom = custom;
        if (!custom.isEmpty())
        {
            quantity = PillQuantity.CUSTOM;
        }
        updatePills();
    }
    public void setQuantity(PillQuantity quantity)
    {
        this.quantity = quantity;
        if (quantity != PillQuantity.CUSTOM)
        {
            custom = "";
        }
        updatePills();
    }
    /**
     * Clearing taken also resets the time to the default value, which setTakenTime treats as "no
     * time".
     */
    public void setTaken(boolean taken)
    {
        this.taken = taken;
        if (!taken)
        {
            takenTime = new CompactTime();
        }
    }
    /**
     * A non-default time marks the dose taken, but the default time never clears the flag; use
     * setTaken(false) for that.
     */
    public void setTakenTime(CompactTime takenTime)
    {
        this.takenTime = new CompactTime(takenTime);
        if (!takenTime.equals(new CompactTime()))
        {
            taken = true;
        }
    }
    public void setTime(CompactTime time)
    {
        this.time = new CompactTime(time);
        updatePills();
    }
    /**
     * Format: part/time/amount/taken time or false/pill items joined by ";", with a custom amount
     * shown in single quotes.
     */
    public String toString()
    {
        String pillsText = "";
        for (PillBoxItem pill : pills)
        {
            pillsText += (pillsText.isEmpty() ? "" : ";") + pill.toString();
        }
        return
                part.toString() +
                "/" +
                time.toString() +
                "/" +
                ((quantity == PillQuantity.CUSTOM) ? "'" + custom + "'" : quantity.toString()) +
                "/" +
                (taken ? takenTime.toString() : "false") +
                "/" +
                pillsText;
    }
}
