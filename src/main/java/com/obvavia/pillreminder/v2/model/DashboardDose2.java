/*
 * Links one scheduled dose to its medication on the dashboard. It keeps three things in step when
 * a dose is taken or untaken: the dose's taken state, the medication's stock and today's history
 * entry.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactTime;

public class DashboardDose2 {

    public ScheduleMedication2 medication;
    public ScheduleDose2 dose;

    public DashboardDose2(ScheduleMedication2 medication, ScheduleDose2 dose) {
        this.medication = medication;
        this.dose = dose;
    }

    /**
     * Only untaken doses are written, so a history day lists what was still outstanding.
     */
    public void addMissingDose(HistoryDay2 day) {
        if (!dose.isTaken()) {
            day.addDose(new HistoryDose2(medication, dose));
        }
    }

    public ScheduleDose2 getDose() {
        return dose;
    }

    public ScheduleMedication2 getMedication() {
        return medication;
    }

    public void take(History2 history, Dashboard2 dashboard) {
        if (dose.isTaken()) {
            return;
        }
        // The dose is marked taken before history.getToday runs. getToday re-adds missing doses to
        // today, so by then this dose is already left out.
        CompactTime takenTime = CompactTime.newNow();
        dose.setTakenTime(takenTime);
        medication.decrement(dose.getRefillAmount());
        HistoryDay2 day = history.getToday(dashboard);
        HistoryDose2 historyDose = new HistoryDose2(medication, dose);
        day.addDose(historyDose);
    }

    public void takeOrUntake(History2 history, Dashboard2 dashboard) {
        if (dose.isTaken()) {
            untake(history, dashboard);
        } else {
            take(history, dashboard);
        }
    }

    @Override
    public String toString() {
        return medication.toString() + "#" + dose.toString();
    }

    public void untake(History2 history, Dashboard2 dashboard) {
        if (!dose.isTaken()) {
            return;
        }
        HistoryDay2 day = history.getToday(dashboard);
        HistoryDose2 historyDose = new HistoryDose2(medication, dose);
        day.removeDose(historyDose);
        // Passing the negative refill amount to decrement puts back the stock that take removed.
        medication.decrement(-dose.getRefillAmount());
        dose.setTaken(false);
    }
}
