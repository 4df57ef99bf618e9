/*
 * Pairs two times of day, a wakeup and an origin. The default constructor leaves both at new
 * CompactTime values, and toString joins them as wakeup>origin.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.CompactTime;

public class NearAlarm2 {

    //**********************************************************************************************
    // data

    public CompactTime wakeup = new CompactTime();
    public CompactTime origin = new CompactTime();

    //**********************************************************************************************
    // constructors

    public NearAlarm2(CompactTime wakeup, CompactTime origin) {
        // Stores the passed references as they are, without copying them.
        this.wakeup = wakeup;
        this.origin = origin;
    }

    public NearAlarm2() {
    }

    //**********************************************************************************************
    // public methods

    public CompactTime getOrigin() {
        return origin;
    }

    public CompactTime getWakeup() {
        return wakeup;
    }

    @Override
    public String toString() {
        return wakeup.toString() + '>' + origin.toString();
    }

}
