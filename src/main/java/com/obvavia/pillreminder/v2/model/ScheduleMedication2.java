/*
 * Describes one medication: how its pill looks, optional end date, stock tracking, suspension, a
 * weekday filter, an on/off day cycle and its list of doses. isActiveTest combines these rules to
 * decide whether the medication applies on a given date. Each setter for an option's value also
 * turns that option on, while the plain boolean setters only toggle it. The constructors first set
 * the same defaults; the legacy one then fills name, colour, stock and one dose per part of the
 * day from the older model.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.Dashboard;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.Medication;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillBoxGroup;
import com.obvavia.pillreminder.model.PillBoxSection;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.RefillItem;
import com.obvavia.pillreminder.model.Reminders;
import com.obvavia.pillreminder.model.ScheduleMedication;
import com.obvavia.pillreminder.model.SchedulePart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ScheduleMedication2 {
    public static final String TAG = "ScheduleMedication2";
    public String name;
    public PillSize2 size;
    public PillShape2 shape;
    public PillColor color;

    /**
     * end only matters when ending is true; the end day itself still counts as active.
     */
    public boolean ending;
    public CompactDate end;

    /**
     * Stock counters; current can drop below zero via decrement, but getCurrent reports at least
     * 0.
     */
    public boolean tracking;
    public float current;
    public float minimum;
    public float increment;

    public boolean suspended;

    /**
     * The week filter applies only while weeking is true; by default it holds all seven days.
     */
    public boolean weeking;
    public Weekend2 week; //Days of the week that you take and don't take this medication

    /**
     * birthOn and birthOff only count while birthing is true; the defaults give a 28-day cycle.
     */
    public boolean birthing;
    public int birthOn; //Number of on days when alternating on/off schedule
    public int birthOff; //Number of off days when alternating on/off schedule
    public CompactDate birthFrom; //Date to start when alternating on/off schedule

    /**
     * Kept in time order only where sortDoses is called; addDose appends without sorting.
     */
    public ArrayList<ScheduleDose2> doses;

    public ScheduleMedication2()
    {
        name = "";
        size = PillSize2.LARGE;
        shape = PillShape2.CIRCLE;
        color = PillColor.WHITE;

        ending = false;
        end = new CompactDate();

        tracking = false;
        current = 0f;
        minimum = 0f;
        increment = 0f;

        suspended = false;

        weeking = false;
        week = new Weekend2("MONDAY/TUESDAY/WEDNESDAY/THURSDAY/FRIDAY/SATURDAY/SUNDAY");

        birthing = false;
        birthOn = 21;
        birthOff = 7;
        birthFrom = new CompactDate();

        doses = new ArrayList<>();
    }
    public ScheduleMedication2(PillColor color)
    {
        name = "";
        size = PillSize2.LARGE;
        shape = PillShape2.CIRCLE;
        this.color = color;

        ending = false;
        end = new CompactDate();

        tracking = false;
        current = 0f;
        minimum = 0f;
        increment = 0f;

        suspended = false;

        weeking = false;
        week = new Weekend2("MONDAY/TUESDAY/WEDNESDAY/THURSDAY/FRIDAY/SATURDAY/SUNDAY");

        birthing = false;
        birthOn = 21;
        birthOff = 7;
        birthFrom = new CompactDate();

        doses = new ArrayList<>();
    }

    /**
     * Builds one dose per part of the day from the old schedule, dashboard and pill box, then
     * drops zero-quantity doses. The due time comes from the reminders for a fixed date string,
     * since only the time of day is kept.
     */
    public ScheduleMedication2(Medication medication, ScheduleMedication schedule, Dashboard dashboard, Reminders reminders, RefillItem refill, PillBoxSection pillBox)
    {
        name = "";
        size = PillSize2.LARGE;
        shape = PillShape2.CIRCLE;
        color = PillColor.WHITE;

        ending = false;
        end = new CompactDate();

        tracking = false;
        current = 0f;
        minimum = 0f;
        increment = 0f;

        suspended = false;

        weeking = false;
        week = new Weekend2("MONDAY/TUESDAY/WEDNESDAY/THURSDAY/FRIDAY/SATURDAY/SUNDAY");

        birthing = false;
        birthOn = 21;
        birthOff = 7;
        birthFrom = new CompactDate();

        doses = new ArrayList<>();

        name = medication.getName();
        color = medication.getColor();

        tracking = refill.isNotify();
        current = refill.getCurrent();
        minimum = refill.getMinimum();
        increment = refill.getIncrement();

        for (PartOfDay part : PartOfDay.values())
        {
            SchedulePart schedulePart = schedule.getDefaultDay().getPart(part);
            DashboardPart dashboardPart = dashboard.getPart(part);
            PillBoxGroup pillBoxGroup = pillBox.getGroup(part);

            CompactTime dueTime = reminders.getDueTime(part, "2020-01-01");
            ScheduleDose2 dose = new ScheduleDose2(part, dueTime, schedulePart, dashboardPart, pillBoxGroup);

            if (!dose.isEmpty())
            {
                doses.add(dose);
            }
        }

        sortDoses();
    }

    /**
     * A new dose copies the time and amount of the last dose in the list, but not its taken state;
     * with no doses it gets the default dose at 0:00. Returns the new index.
     */
    public int addDose()
    {
        ScheduleDose2 newDose = new ScheduleDose2();
        if (doses.size() > 0)
        {
            ScheduleDose2 baseline = doses.get(doses.size() - 1);
            newDose = new ScheduleDose2(baseline.getTime(), baseline.getQuantity(), baseline.getCustom());
        }
        doses.add(newDose);
        return doses.size()-1;
    }
    public void clearTaken()
    {
        for (ScheduleDose2 dose : doses)
        {
            dose.setTaken(false);
        }
    }
    /**
     * No lower bound here; current may go negative, which isBelow sees and getCurrent hides.
     */
    public void decrement(float amount)
    {
        current -= amount;
    }
    /**
     * Gives the 1-based day within the on/off cycle. With 21 on, 7 off and a start 30 days ago, 30
     * % 28 = 2, so this returns 3.
     */
    public int getBirthCurrent()
    {
        CompactDate today = CompactDate.newToday();
        int totalTime = birthOn + birthOff;
        int timeSinceStart = today.daysSince(birthFrom);
        return (timeSinceStart % totalTime) + 1;
    }
    public CompactDate getBirthFrom()
    {
        return birthFrom;
    }
    public int getBirthOff()
    {
        return birthOff;
    }
    public int getBirthOn()
    {
        return birthOn;
    }
    public PillColor getColor()
    {
        return color;
    }
    public float getCurrent()
    {
        return Math.max(0, current);
    }
    public String getCurrentSummary(Context context)
    {
        if (tracking)
        {
            return "" + getCurrent();
        }
        else
        {
            return context.getString(R.string.v2_model_scheduleMedication_currentSummary_notTracked);
        }
    }
    public ScheduleDose2 getDose(int index)
    {
        return doses.get(index);
    }
    public int getDoseCount()
    {
        return doses.size();
    }
    /**
     * Lists dose times in list order, joined by ", ". With a cycle active it appends the cycle day
     * and lengths, for example "; 3 / 21+7".
     */
    public String getDoseSummary(Context context)
    {
        if (doses.size() == 0)
        {
            return context.getString(R.string.v2_model_scheduleMedication_doseSummary_noDoses);
        }

        String out = "";
        for (int i = 0; i < doses.size(); i++)
        {
            ScheduleDose2 dose = doses.get(i);
            out += (out.isEmpty() ? "" : ", ") + dose.getTime().toLocalizedString(context);
        }
        if (birthing)
        {
            out += "; " + getBirthCurrent() + " / " + birthOn + "+" + birthOff;
        }
        return out;
    }
    public CompactDate getEnd()
    {
        return end;
    }
    /**
     * Suspension is checked before the end date, so a suspended medication never shows its end.
     * The expired note appears only once today is after the end date.
     */
    public String getEndSummary(Context context)
    {
        if (suspended)
        {
            return context.getString(R.string.v2_model_scheduleMedication_endSummary_suspended);
        }

        if (ending)
        {
            String expiredText = (CompactDate.newToday().compareTo(end) <= 0) ? "" : (" " + context.getString(R.string.v2_model_scheduleMedication_endSummary_expired));
            return context.getString(R.string.v2_model_scheduleMedication_endSummary_until) + " " + end.toLocalizedString(context) + expiredText;
        }
        else
        {
            return context.getString(R.string.v2_model_scheduleMedication_endSummary_noEndDate);
        }
    }
    public float getIncrement()
    {
        return increment;
    }
    public float getMinimum()
    {
        return minimum;
    }
    public String getMinimumSummary(Context context)
    {
        if (tracking)
        {
            return "" + minimum;
        }
        else
        {
            return context.getString(R.string.v2_model_scheduleMedication_minimumSummary_notTracked);
        }
    }
    public String getName()
    {
        return name;
    }
    public PillShape2 getShape()
    {
        return shape;
    }
    public PillSize2 getSize()
    {
        return size;
    }
    public Weekend2 getWeek()
    {
        return week;
    }
    /**
     * A date is inactive if it falls outside the weekday filter, in the off part of the cycle,
     * after the end date, or while suspended. For the cycle with 21 on and 7 off, a date 25 days
     * after birthFrom gives 25 % 28 = 25, which is at least 21, so it is an off day.
     */
    public boolean isActiveTest(CompactDate fromDate)
    {
        if (weeking && week.isWeekend(fromDate) == false) //If days of the week are set and this date isn't one of them
        {
            return false;
        }
        if (birthing)
        {
            int days = fromDate.daysSince(birthFrom);
            int cycle = birthOn + birthOff;
            int day = days % cycle;

            if (day >= birthOn)
            {
                return false;
            }
        }
        if (ending)
        {
            if (fromDate.compareTo(end) > 0) //If end date is set and it's after this date
            {
                return false;
            }
        }
        if (suspended)
        {
            return false;
        }
        return true;
    }
    /**
     * A minimum of 0 or less turns the check off; the raw, unclamped current is compared.
     */
    public boolean isBelow()
    {
        return (minimum > 0f && current < minimum);
    }
    public boolean isBirthing()
    {
        return birthing;
    }
    public boolean isEnding()
    {
        return ending;
    }
    public boolean isSuspended()
    {
        return suspended;
    }
    public boolean isTracking()
    {
        return tracking;
    }
    public boolean isWeeking()
    {
        return weeking;
    }
    public void removeDose(int index)
    {
        doses.remove(index);
    }
    /**
     * The index only advances when nothing was removed, so back-to-back empty doses are not
     * skipped.
     */
    public void removeEmptyDoses()
    {
        int i = 0;
        while (i < doses.size())
        {
            if (doses.get(i).isEmpty())
            {
                doses.remove(i);
            }
            else
            {
                i++;
            }
        }
    }
    /**
     * Inverse of getBirthCurrent: moves birthFrom so that today is the given cycle day. For
     * example, 3 sets the start two days ago. Values past the cycle length are clamped to its last
     * day; with 21+7, an input of 40 gives 27 days ago.
     */
    public void setBirthCurrent(int birthCurrent)
    {
        int daysAgo = Math.min((birthCurrent - 1), (birthOn+birthOff-1));
        birthFrom = CompactDate.newAgo(CompactDate.newToday(), daysAgo);
        birthing = true;
    }
    public void setBirthFrom(CompactDate birthFrom)
    {
        this.birthFrom = birthFrom;
        birthing = true;
    }
    public void setBirthOff(int birthOff)
    {
        this.birthOff = birthOff;
        birthing = true;
    }
    public void setBirthOn(int birthOn)
    {
        this.birthOn = birthOn;
        birthing = true;
    }
    public void setBirthing(boolean birthing)
    {
        this.birthing = birthing;
    }
    public void setColor(PillColor color)
    {
        this.color = color;
    }
    public void setCurrent(float current)
    {
        this.current = current;
        this.tracking = true;
    }
    public void setEnd(CompactDate end)
    {
        this.end = end;
        this.ending = true;
    }
    public void setEnding(boolean ending)
    {
        this.ending = ending;
    }
    public void setIncrement(float increment)
    {
        this.increment = increment;
        this.tracking = true;
    }
    public void setMinimum(float minimum)
    {
        this.minimum = minimum;
        this.tracking = true;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public void setShape(PillShape2 shape)
    {
        this.shape = shape;
    }
    public void setSize(PillSize2 size)
    {
        this.size = size;
    }
    public void setSuspended(boolean suspended)
    {
        this.suspended = suspended;
    }
    public void setTracking(boolean tracking)
    {
        this.tracking = tracking;
    }
    public void setWeek(Weekend2 week)
    {
        this.week = week;
        this.weeking = true;
    }
    public void setWeeking(boolean weeking)
    {
        this.weeking = weeking;
    }
    /**
     * Orders doses by time of day; the sort is stable, so doses at the same time keep their
     * relative order.
     */
    public void sortDoses()
    {
        Collections.sort(doses, new Comparator<ScheduleDose2>() {
            @Override
            public int compare(ScheduleDose2 o1, ScheduleDose2 o2) {
                return o1.getTime().compareTo(o2.getTime());
            }
        });
    }
    /**
     * Format: quoted name, size|shape|colour, ending/end, tracking/current/minimum/increment, then
     * the doses joined by ", ".
     */
    public String toString()
    {
        String dosesText = "";
        for (ScheduleDose2 dose : doses)
        {
            dosesText += (dosesText.isEmpty() ? "" : ", ") + dose.toString();
        }
        return
                "'" + name + "'" +
                "/" +
                size.toString() + "|" + shape.toString() + "|" + color.toString() +
                " " +
                ending +
                "/" +
                end.toString() +
                " " +
                (tracking) +
                "/" +
                current +
                "/" +
                minimum +
                "/" +
                increment +
                " " +
                dosesText;
    }

}
