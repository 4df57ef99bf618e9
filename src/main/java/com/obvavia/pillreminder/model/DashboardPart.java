/*
 * Holds the state of one part of the day: highlighted, taken, and the time it was taken. The copy
 * constructor gives the copy its own CompactTime. setTakenTime stores the passed object as is, so
 * later changes to that object show through.
 */
package com.obvavia.pillreminder.model;

public class DashboardPart {
    public boolean highlighted = false;
    public boolean taken = false;
    public CompactTime takenTime = new CompactTime();

    public DashboardPart() {
    }

    public DashboardPart(DashboardPart dashboardPart) {
        this.highlighted = dashboardPart.highlighted;
        this.taken = dashboardPart.taken;
        this.takenTime = new CompactTime(dashboardPart.takenTime);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public CompactTime getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(CompactTime time) {
        this.takenTime = time;
    }

    public void setTakenTimeStr(String time) {
        this.takenTime = new CompactTime(time);
    }

    public String getTakenTimeStr() {
        return this.takenTime.toString();
    }

    @Override
    public String toString() {
        // An untaken part prints "false" in place of its time, e.g. "true/08:30" against
        // "false/false".
        return highlighted + "/" + (taken ? takenTime.toString() : taken);
    }
}
