/*
 * Builds one day's dose plan from the schedule. Each active medication's doses are grouped into
 * DashboardTime2 slots, one slot per distinct time, and the slots are kept sorted by time. Adding
 * a slot re-sorts the list and moves the highlight to the latest slot not after the current time.
 * The same sorted slots feed the alarm lists, the taken or due summary, part-of-day views and the
 * missing-dose entries in history.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.Day;
import com.obvavia.pillreminder.model.PartOfDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Dashboard2 {

    public ArrayList<DashboardTime2> times = new ArrayList<>();

    public Dashboard2() {
    }

    /**
     * Medications inactive on the given date are skipped entirely. Doses sharing a time, even from
     * different medications, land in the same slot.
     */
    public Dashboard2(Schedule2 schedule, Reminders2 reminders, CompactDate date) {
        for (int m = 0; m < schedule.getMedicationCount(); m++) {
            ScheduleMedication2 medication = schedule.getMedication(m);
            if (!medication.isActiveTest(date)) {
                continue;
            }
            for (int t = 0; t < medication.getDoseCount(); t++) {
                ScheduleDose2 dose = medication.getDose(t);
                DashboardTime2 time = getTimeTest(dose.getTime(), reminders, date);
                DashboardDose2 newDose = new DashboardDose2(medication, dose);
                time.addDose(newDose);
            }
        }
    }

    private void sortTimes() {
        Collections.sort(times, new Comparator<DashboardTime2>() {
            @Override
            public int compare(DashboardTime2 a, DashboardTime2 b) {
                return a.getTime().compareTo(b.getTime());
            }
        });
    }

    private void updateHighlight() {
        CompactTime now = CompactTime.newNow();
        updateHighlightTest(now);
    }

    public void addMissingDoses(HistoryDay2 day) {
        for (int i = 0; i < times.size(); i++) {
            times.get(i).addMissingDoses(day);
        }
    }

    /**
     * The alarms come sorted by wakeup, so this returns the earliest alarm strictly after current,
     * or null when every wakeup is at or before it.
     */
    public NearAlarm2 getAlarm(CompactTime current, Reminders2 reminders, boolean dueNow) {
        ArrayList<NearAlarm2> alarms = getAlarms(reminders, dueNow);
        for (int i = 0; i < alarms.size(); i++) {
            NearAlarm2 alarm = alarms.get(i);
            if (current.isBefore(alarm.getWakeup())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Each slot contributes reminders.getNotices() alarms spaced by reminders.getAfter(). The
     * merged list is re-sorted because repeats of an early slot can fall after a later slot's
     * first alarm.
     */
    public ArrayList<NearAlarm2> getAlarms(Reminders2 reminders, boolean dueNow) {
        ArrayList<NearAlarm2> alarms = new ArrayList<NearAlarm2>();
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            alarms.addAll(time.getAlarms(reminders.getNotices(), reminders.getAfter(), dueNow));
        }
        Collections.sort(alarms, new Comparator<NearAlarm2>() {
            @Override
            public int compare(NearAlarm2 a, NearAlarm2 b) {
                return a.getWakeup().compareTo(b.getWakeup());
            }
        });
        return alarms;
    }

    public DashboardTime2 getHighlight() {
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            if (time.isHighlight()) {
                return time;
            }
        }
        return null;
    }

    /**
     * The returned dashboard holds the same slot objects, so taking doses through it changes this
     * dashboard too.
     */
    public Dashboard2 getPart(PartOfDay part) {
        Dashboard2 partDashboard = new Dashboard2();
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            if (Day.getPart(time.getTime()) != part) {
                continue;
            }
            partDashboard.times.add(time);
        }
        return partDashboard;
    }

    /**
     * Because slots are sorted, the due message names the earliest slot with an untaken dose. When
     * all are taken, it reports the latest taken time across slots, which stays 00:00 when no dose
     * has a taken time, as on an empty dashboard.
     */
    public String getTakenSummary(Context context) {
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            if (!time.isAllTaken()) {
                return context.getString(R.string.v2_model_dashboard_dueSummary_due) + " " + time.getTime().toLocalizedString(context);
            }
        }
        CompactTime takenTime = new CompactTime(0, 0);
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            if (takenTime.isBefore(time.getTakenTime())) {
                takenTime = time.getTakenTime();
            }
        }
        return context.getString(R.string.v2_model_dashboard_dueSummary_taken) + " " + takenTime.toLocalizedString(context);
    }

    public DashboardTime2 getTime(int i) {
        return times.get(i);
    }

    public int getTimeCount() {
        return times.size();
    }

    /**
     * On early weekend days, a morning time before the early time moves up to it. For example, a
     * 07:00 dose with an 09:00 early time joins the 09:00 slot, merging with any dose already
     * there.
     */
    public DashboardTime2 getTimeTest(CompactTime time, Reminders2 reminders, CompactDate date) {
        if (reminders.isEarly() && reminders.getEarlyWeekend().isWeekend(date) &&
                Day.getPart(time) == PartOfDay.MORNING) {
            CompactTime earlyTime = reminders.getEarlyTime();
            if (time.isBefore(earlyTime)) {
                time = earlyTime;
            }
        }
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 d = times.get(i);
            if (d.getTime().sameAs(time)) {
                return d;
            }
        }
        DashboardTime2 newTime = new DashboardTime2(time);
        times.add(newTime);
        // Sorting must come before updateHighlight, which relies on ascending order to find the
        // current slot.
        sortTimes();
        updateHighlight();
        return newTime;
    }

    /**
     * True for a dashboard with no slots.
     */
    public boolean isAllTaken() {
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            if (!time.isAllTaken()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        String out = "";
        for (int i = 0; i < times.size(); i++) {
            DashboardTime2 time = times.get(i);
            out += (out.isEmpty() ? "" : "\n    ") + time.toString();
        }
        return out;
    }

    /**
     * Highlights the last slot whose time is not after now. For slots 08:00, 12:00 and 20:00 with
     * now at 13:00, the loop stops at 20:00 and 12:00 is highlighted. Before 08:00 no slot is
     * highlighted.
     */
    public void updateHighlightTest(CompactTime now) {
        for (DashboardTime2 p : times) {
            p.setHighlight(false);
        }
        DashboardTime2 changeTime = null;
        for (DashboardTime2 p : times) {
            if (now.isBefore(p.getTime())) {
                break;
            }
            changeTime = p;
        }
        if (changeTime != null) {
            changeTime.setHighlight(true);
        }
    }

    public DashboardTime2 getTime(CompactTime time, Reminders2 reminders) {
        return getTimeTest(time, reminders, CompactDate.newToday());
    }
}
