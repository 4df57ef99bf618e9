/*
 * Holds the user's reminder settings: five clock times, repeat values, and notification flags with
 * a ringtone address. The times are stored as CompactTime objects but are read and written as
 * strings through the getters and setters. The integer repeat values also have string forms that
 * are parsed when written. getDueTime picks one stored time for a part of the day, using the
 * weekend or weekday morning depending on the given date.
 */
package com.obvavia.pillreminder.model;

public class Reminders {

    /**
     * These defaults apply until a setter replaces them, and each is built from a string such as
     * "02:00".
     */
    public CompactTime night = new CompactTime("02:00");
    public CompactTime morningWeekday = new CompactTime("08:00");
    public CompactTime morningWeekend = new CompactTime("08:00");
    public CompactTime afternoon = new CompactTime("15:00");
    public CompactTime evening = new CompactTime("22:00");

    public int repeatAfter = 10;
    public int repeatCount = 3;
    public boolean notify = true;
    /**
     * Stored as text; AlarmReceiver passes it to Uri.parse as the notification sound.
     */
    public String ringtone = "content://settings/system/notification_sound";
    public boolean vibrate = true;
    public boolean led = true;

    public Reminders() {
    }

    public String getAfternoon() {
        return afternoon.toString();
    }

    /**
     * The date is parsed on every call and decides only which morning time applies. MORNING on a
     * date that CompactDate reports as weekend returns morningWeekend, otherwise morningWeekday.
     * AFTERNOON and EVENING ignore the date.
     */
    public CompactTime getDueTime(PartOfDay time, String date) {
        CompactDate d = new CompactDate(date);
        CompactTime morning = d.isWeekend() ? morningWeekend : morningWeekday;
        if (time == PartOfDay.MORNING) {
            return morning;
        }
        if (time == PartOfDay.AFTERNOON) {
            return afternoon;
        }
        if (time == PartOfDay.EVENING) {
            return evening;
        }
        // NIGHT and anything else fall back to the night time
        return night;
    }

    public String getEvening() {
        return evening.toString();
    }

    public String getMorningWeekday() {
        return morningWeekday.toString();
    }

    public String getMorningWeekend() {
        return morningWeekend.toString();
    }

    public String getNight() {
        return night.toString();
    }

    public int getRepeatAfter() {
        return repeatAfter;
    }

    public String getRepeatAfterStr() {
        return Integer.toString(repeatAfter);
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getRepeatCountStr() {
        return Integer.toString(repeatCount);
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

    /**
     * Each time setter builds a new CompactTime from the string rather than changing the current
     * object.
     */
    public void setAfternoon(String afternoon) {
        this.afternoon = new CompactTime(afternoon);
    }

    public void setEvening(String evening) {
        this.evening = new CompactTime(evening);
    }

    public void setLed(boolean led) {
        this.led = led;
    }

    public void setMorningWeekday(String morningWeekday) {
        this.morningWeekday = new CompactTime(morningWeekday);
    }

    public void setMorningWeekend(String morningWeekend) {
        this.morningWeekend = new CompactTime(morningWeekend);
    }

    public void setNight(String night) {
        this.night = new CompactTime(night);
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setRepeatAfter(int repeatAfter) {
        this.repeatAfter = repeatAfter;
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty or non-numeric text, leaving
     * repeatAfter unchanged; setRepeatCountStr behaves the same way.
     */
    public void setRepeatAfterStr(String repeatAfter) {
        this.repeatAfter = Integer.parseInt(repeatAfter);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatCountStr(String repeatCount) {
        this.repeatCount = Integer.parseInt(repeatCount);
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public String toString() {
        // Joins night/weekday morning|weekend morning/afternoon/evening, then
        // repeatAfter/repeatCount, then notify/'ringtone'/vibrate/led, with commas between the
        // three groups.
        return getNight() + "/" + getMorningWeekday() + "|" + getMorningWeekend() + "/" + getAfternoon() + "/" + getEvening() + ", " + repeatAfter + "/" + repeatCount + ", " + notify + "/'" + ringtone + "'/" + vibrate + "/" + led;
    }
}
