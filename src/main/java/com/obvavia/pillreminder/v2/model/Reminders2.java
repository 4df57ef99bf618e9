/*
 * Keeps the reminder settings: an optional alternative morning alert time with its own set of
 * days, the number of minutes before a missed dose is reported, how many repeat alerts go out, and
 * a discrete flag. Setters for the alternative time and days also switch that option on. A
 * constructor converts the older Reminders object, keeping only what maps onto these fields.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.Reminders;

public class Reminders2 {
    public boolean early = false; //Whether to enable below setting
    public CompactTime earlyTime = new CompactTime(0,0); //Which gives a different alert time on weekdays/weekends than the regular alert time
    public Weekend2 earlyWeekend = new Weekend2();
    public int after = 10; //Minutes after notification that the due time has passed
    public int notices = 3; //Number of repeat alerts at the time you've set for each dose
    public boolean discrete = false;

    public Reminders2()
    {}

    /**
     * Restores the default values of every field except discrete; note that it leaves early off
     * rather than switching it on.
     */
    public void enableAll()
    {
        early = false;
        earlyTime = new CompactTime(0,0);
        earlyWeekend = new Weekend2();
        after = 10;
        notices = 3;
    }
    public int getAfter()
    {
        return after;
    }
    public CompactTime getEarlyTime()
    {
        return earlyTime;
    }
    public Weekend2 getEarlyWeekend()
    {
        return earlyWeekend;
    }
    public int getNotices()
    {
        return notices;
    }
    public boolean isDiscrete()
    {
        return discrete;
    }
    public boolean isEarly()
    {
        return early;
    }
    public void setAfter(int after)
    {
        this.after = after;
    }
    public void setDiscrete(boolean discrete)
    {
        this.discrete = discrete;
    }
    public void setEarly(boolean early)
    {
        this.early = early;
    }
    /**
     * Stores a copy, so later changes to the caller's object don't leak in, and setting a time
     * implies the option is wanted.
     */
    public void setEarlyTime(CompactTime earlyTime)
    {
        this.earlyTime = new CompactTime(earlyTime);
        early = true;
    }
    public void setEarlyWeekend(Weekend2 earlyWeekend)
    {
        this.earlyWeekend = earlyWeekend;
        early = true;
    }
    public void setNotices(int notices)
    {
        this.notices = notices;
    }
    public String toString()
    {
        String out = "";
        out += "early=" + early;
        out += ", earlyTime=" + earlyTime.toString();
        out += ", earlyWeekend=" + earlyWeekend.toString();
        out += ", after=" + after;
        out += ", notices=" + notices;
        out += ", discrete=" + discrete;
        return out;
    }

    /**
     * The old model kept separate weekday and weekend morning times; only when they differ does
     * this enable early, using the weekend time. Equal times leave early off and earlyTime at
     * 0:00.
     */
    public Reminders2(Reminders reminders)
    {
        CompactTime morningWeekday = new CompactTime(reminders.getMorningWeekday());
        CompactTime morningWeekend = new CompactTime(reminders.getMorningWeekend());
        if (!morningWeekday.sameAs(morningWeekend))
        {
            early = true;
            earlyTime = morningWeekend;
        }
        after = reminders.getRepeatAfter();
        notices = reminders.getRepeatCount();
    }
}
