/*
 * Holds the alert settings: whether to notify, which ringtone address to play, and whether to
 * vibrate and light the LED. Defaults are all on with the system notification sound; the Reminders
 * constructor carries over the older settings object's values, and enableAll restores the
 * defaults.
 */
package com.obvavia.pillreminder.v2.model;

import com.obvavia.pillreminder.model.Reminders;

public class Notifications2 {

    //**********************************************************************************************
    // data

    public final static String DEFAULT_RINGTONE = "content://settings/system/notification_sound";

    public boolean notify = true;
    public String ringtone = DEFAULT_RINGTONE;
    public boolean vibrate = true;
    public boolean led = true;

    //**********************************************************************************************
    // constructors

    public Notifications2() {
    }

    public Notifications2(Reminders reminders) {
        notify = reminders.isNotify();
        // Copied as Reminders stores it, with no fallback to DEFAULT_RINGTONE.
        ringtone = reminders.getRingtone();
        vibrate = reminders.isVibrate();
        led = reminders.isLed();
    }

    //**********************************************************************************************
    // public methods

    public void enableAll() {
        // Resets every field, including a ringtone the user picked, to the same values a new
        // instance starts with.
        notify = true;
        ringtone = DEFAULT_RINGTONE;
        vibrate = true;
        led = true;
    }

    public String getRingtone() {
        return ringtone;
    }

    public boolean isLed() {
        return led;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setLed(boolean led) {
        this.led = led;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public String toString() {
        return "notify=" + notify +
                ", ringtone='" + ringtone + '\'' +
                ", vibrate=" + vibrate +
                ", led=" + led;
    }

}
