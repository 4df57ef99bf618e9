/*
 * Holds the whole app state as one set of parts and derives views from it. A dashboard for a given
 * day is built on demand from the schedule and the reminder settings, and the alarm search walks
 * such dashboards day by day. Fetching the schedule through getSchedule, which every dashboard and
 * alarm lookup does, first rolls its date forward and clears taken flags on a new day. The
 * constructor taking a PillReminder converts the older model, filling schedule, history, reminders
 * and notifications, while measurements and catalog keep their empty defaults.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.Medication;
import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.model.ScheduleMedication;

import java.util.ArrayList;

public class PillReminder2 {
    public Schedule2 schedule = new Schedule2();
    public History2 history = new History2();
    public Reminders2 reminders = new Reminders2();
    public Notifications2 notifications = new Notifications2();
    public MeasurementHistory2 measurements = new MeasurementHistory2();
    public MeasurementCatalog2 catalog = new MeasurementCatalog2();

    /**
     * Upper bound on how many days after today getAlarmTest scans; if none of those days has an
     * alarm, it returns null.
     */
    public static final int ALARM_DAYS = 366;

    public PillReminder2()
    {}

    public FarAlarm2 getAlarm(Reminders2 reminders)
    {
        return getAlarmTest(reminders, CompactDate.newToday(), CompactTime.newNow());
    }
    /**
     * Looks first at today, asking today's dashboard for an alarm relative to the given time, and
     * wraps any hit with today's date. Otherwise it moves one day on at a time and takes the first
     * alarm of the first later day that has any. The dashboards are built from the stored
     * reminders, while the alarm choice uses the reminders passed in.
     */
    public FarAlarm2 getAlarmTest(Reminders2 reminders, CompactDate now, CompactTime time)
    {
        CompactDate date = now;

        Dashboard2 dashboard = getDashboardTest(date);
        NearAlarm2 nearAlarm = dashboard.getAlarm(time, reminders, false);
        if (nearAlarm != null)
        {
            return new FarAlarm2(date, nearAlarm);
        }

        for (int d = 0; d < ALARM_DAYS; d++)
        {
            // An "ago" of -1 days moves the date one day later, so the scan goes forward from
            // today.
            date = CompactDate.newAgo(date, -1);
            dashboard = getDashboardTest(date);
            ArrayList<NearAlarm2> alarms = dashboard.getAlarms(reminders, true);
            if (alarms.size() != 0)
            {
                nearAlarm = alarms.get(0);
                return new FarAlarm2(date, nearAlarm);
            }
        }

        return null;
    }
    public MeasurementCatalog2 getCatalog()
    {
        return catalog;
    }
    public Dashboard2 getDashboard()
    {
        return getDashboardTest(CompactDate.newToday());
    }
    public Dashboard2 getDashboardTest(CompactDate date)
    {
        Schedule2 schedule = getSchedule();
        Reminders2 reminders = getReminders();
        return new Dashboard2(schedule, reminders, date);
    }
    /**
     * Refreshes the stored history from today's dashboard before handing it out, so callers see
     * today's entries included.
     */
    public History2 getHistory()
    {
        Dashboard2 dashboard =  getDashboard();
        history.getToday(dashboard);
        return history;
    }
    public MeasurementHistory2 getMeasurements()
    {
        return measurements;
    }
    public Notifications2 getNotifications()
    {
        return notifications;
    }
    public Reminders2 getReminders()
    {
        return reminders;
    }
    /**
     * Has a side effect: updateDate resets taken flags when the stored date is before today, so
     * even read-only callers can change the schedule.
     */
    public Schedule2 getSchedule()
    {
        schedule.updateDate();
        return schedule;
    }
    public MeasurementChart2 getSeries()
    {
        return new MeasurementChart2(measurements);
    }
    public String toString()
    {
        String out = "";
        out += "schedule: " + schedule.toString() + "\n";
        out += "history: " + history.toString() + "\n";
        out += "reminders: " + reminders.toString() + "\n";
        out += "notifications: " + notifications.toString() + "\n";
        out += "measurements: " + measurements.toString() + "\n";
        out += "catalog: " + catalog.toString() + "\n";
        return out;
    }

    /**
     * Pairs each old medication with its schedule by the same index; Schedule2 then trims the
     * lists to a common length.
     */
    public PillReminder2(PillReminder pillReminder)
    {
        ArrayList<Medication> medications = new ArrayList<>();
        ArrayList<ScheduleMedication> schedules = new ArrayList<>();

        for (int m = 0; m < pillReminder.getMedicationCount(); m++)
        {
            Medication medication = pillReminder.getMedication(m);
            medications.add(medication);
            ScheduleMedication schedule = pillReminder.getSchedule(m);
            schedules.add(schedule);
        }

        // Refill items and pill box sections are matched to medications by position as well.
        schedule = new Schedule2(medications, schedules, pillReminder.getDashboard(), pillReminder.getReminders(), pillReminder.getRefill().getItems(), pillReminder.getPillBox());
        history = new History2(pillReminder.getHistory());
        reminders = new Reminders2(pillReminder.getReminders());
        notifications = new Notifications2(pillReminder.getReminders());
    }
}
