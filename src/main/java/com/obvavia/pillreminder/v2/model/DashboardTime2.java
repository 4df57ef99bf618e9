/*
 * Represents one dashboard time slot and the doses due at it, sorted by dose time and then
 * medication name. It answers whether every dose is taken, the latest taken time, the alarm text
 * for untaken doses and a series of repeat alarms. It can take or untake all its doses together.
 * The highlight flag is set from outside by Dashboard2.
 */
package com.obvavia.pillreminder.v2.model;

import android.content.Context;

import com.obvavia.pillreminder.model.CompactTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DashboardTime2 {

    public CompactTime time = new CompactTime();

    public boolean highlight = false;

    public ArrayList<DashboardDose2> doses = new ArrayList<>();

    public DashboardTime2(CompactTime time) {
        this.time = new CompactTime(time);
    }

    private void sortDoses() {
        Collections.sort(doses, new Comparator<DashboardDose2>() {
            @Override
            public int compare(DashboardDose2 a, DashboardDose2 b) {
                // Time decides the order first, and the medication name only breaks ties between
                // equal times.
                int compareTime = a.getDose().getTime().compareTo(b.getDose().getTime());
                int compareName = a.getMedication().getName().compareTo(b.getMedication().getName());
                return compareTime == 0 ? compareName : compareTime;
            }
        });
    }

    public void addDose(DashboardDose2 newDose) {
        doses.add(newDose);
        sortDoses();
    }

    public void addMissingDoses(HistoryDay2 day) {
        for (int i = 0; i < doses.size(); i++) {
            doses.get(i).addMissingDose(day);
        }
    }

    public String getAlarmNotice(Context context) {
        String untakenNames = "";
        for (int i = 0; i < doses.size(); i++) {
            DashboardDose2 dose = doses.get(i);
            if (dose.getDose().isTaken()) {
                continue;
            }
            // Builds a comma-separated list of "amount name" for untaken doses only. With none
            // untaken, the notice ends after the colon.
            untakenNames = untakenNames + (untakenNames.isEmpty() ? "" : ", ") +
                    dose.getDose().getAmount() + " " + dose.getMedication().getName();
        }
        return time.toLocalizedString(context) + ": " + untakenNames;
    }

    /**
     * Returns nothing when all doses are taken, unless dueNow forces alarms. Otherwise it returns
     * count alarms whose wakeups start at the slot time, each following the previous one through
     * newNext with interval. Every alarm keeps the slot time as its origin. A count of 0 gives an
     * empty list.
     */
    public ArrayList<NearAlarm2> getAlarms(int count, int interval, boolean dueNow) {
        ArrayList<NearAlarm2> alarms = new ArrayList<NearAlarm2>();
        if (isAllTaken() && !dueNow) {
            return alarms;
        }
        CompactTime current = time;
        for (int i = 0; i < count; i++) {
            alarms.add(new NearAlarm2(current, time));
            current = CompactTime.newNext(current, interval);
        }
        return alarms;
    }

    public DashboardDose2 getDose(int i) {
        return doses.get(i);
    }

    public int getDoseCount() {
        return doses.size();
    }

    public CompactTime getTakenTime() {
        // Starts at 00:00 and keeps the latest taken time seen, so it stays 00:00 when nothing is
        // taken.
        CompactTime takenTime = new CompactTime(0, 0);
        for (int i = 0; i < doses.size(); i++) {
            DashboardDose2 dose = doses.get(i);
            if (!dose.getDose().isTaken()) {
                continue;
            }
            if (takenTime.isBefore(dose.getDose().getTakenTime())) {
                takenTime = dose.getDose().getTakenTime();
            }
        }
        return takenTime;
    }

    public CompactTime getTime() {
        return time;
    }

    /**
     * True for a slot with no doses.
     */
    public boolean isAllTaken() {
        for (int i = 0; i < doses.size(); i++) {
            if (!doses.get(i).getDose().isTaken()) {
                return false;
            }
        }
        return true;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void takeAll(History2 history, Dashboard2 dashboard) {
        for (int i = 0; i < doses.size(); i++) {
            DashboardDose2 dose = doses.get(i);
            if (!dose.getDose().isTaken()) {
                dose.take(history, dashboard);
            }
        }
    }

    /**
     * A slot with some doses taken counts as not all taken, so a tap takes the rest rather than
     * clearing the taken ones.
     */
    public void takeOrUntakeAll(History2 history, Dashboard2 dashboard) {
        if (isAllTaken()) {
            untakeAll(history, dashboard);
        } else {
            takeAll(history, dashboard);
        }
    }

    @Override
    public String toString() {
        String out = "";
        for (int i = 0; i < doses.size(); i++) {
            DashboardDose2 dose = doses.get(i);
            out += (out.isEmpty() ? "" : ", ") + dose.toString();
        }
        return time.toString() + "/" + highlight + ": " + out;
    }

    public void untakeAll(History2 history, Dashboard2 dashboard) {
        for (int i = 0; i < doses.size(); i++) {
            DashboardDose2 dose = doses.get(i);
            if (dose.getDose().isTaken()) {
                dose.untake(history, dashboard);
            }
        }
    }
}
