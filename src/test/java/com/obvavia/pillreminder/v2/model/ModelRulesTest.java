/*
 * Plain JUnit tests of the v2 model rules, with no Android runtime. withDoses builds a
 * PillReminder2 with one "Aspirin" medication and one dose per "HH:MM" time. The tests then call
 * the test hooks getAlarmTest, for the next alarm after a date and time, and getDashboardTest, for
 * the doses due on a day. They cover repeats and the move to the next day, end dates, suspension,
 * on/off cycles, weekdays, the early weekend time and a Gson round trip.
 */
package com.obvavia.pillreminder.v2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.DayOfWeek;
import com.obvavia.pillreminder.model.PillQuantity;

import org.junit.Test;

public class ModelRulesTest {

    private static PillReminder2 withDoses(String... times) {
        PillReminder2 reminder = new PillReminder2();
        ScheduleMedication2 medication = reminder.getSchedule().getMedication(reminder.getSchedule().addMedication());
        medication.setName("Aspirin");
        for (String time : times)
            medication.getDose(medication.addDose()).setTime(new CompactTime(time));
        return reminder;
    }

    /**
     * Adds up the doses in all of the day's time slots, so one number shows whether a medication
     * is due that day.
     */
    private static int doseCount(PillReminder2 reminder, CompactDate date) {
        Dashboard2 dashboard = reminder.getDashboardTest(date);
        int count = 0;
        for (int t = 0; t < dashboard.getTimeCount(); t++)
            count += dashboard.getTime(t).getDoseCount();
        return count;
    }

    @Test
    public void nextAlarmRepeatsThenCrossesToTheNextDay() {
        PillReminder2 reminder = withDoses("08:00", "20:00");
        Reminders2 reminders = reminder.getReminders();
        CompactDate day = CompactDate.newToday();

        // At 20:05 the 20:00 dose is still open, so the alarm stays on this day and wakes at 20:10
        // with 20:00 as its origin.
        FarAlarm2 repeat = reminder.getAlarmTest(reminders, day, new CompactTime(20, 5));
        assertEquals(day.toString(), repeat.getDate().toString());
        assertEquals("20:10", repeat.getWakeup().toString());
        assertEquals("20:00", repeat.getOrigin().toString());

        FarAlarm2 tomorrow = reminder.getAlarmTest(reminders, day, new CompactTime(21, 0));
        // CompactDate.newAgo with -1 gives the following day; after 21:00 the next alarm is that
        // day's 08:00 dose.
        assertEquals(CompactDate.newAgo(day, -1).toString(), tomorrow.getDate().toString());
        assertEquals("08:00", tomorrow.getWakeup().toString());
    }

    @Test
    public void noAlarmWithNothingScheduled() {
        PillReminder2 reminder = new PillReminder2();
        // There is no alarm with no medication at all, and none with a medication that has no
        // doses.
        assertNull(reminder.getAlarmTest(reminder.getReminders(), CompactDate.newToday(), new CompactTime(0, 0)));
        reminder.getSchedule().addMedication();
        assertNull(reminder.getAlarmTest(reminder.getReminders(), CompactDate.newToday(), new CompactTime(0, 0)));
    }

    @Test
    public void dueDosesFollowEndSuspendCycleAndWeekdays() {
        PillReminder2 reminder = withDoses("09:00");
        ScheduleMedication2 medication = reminder.getSchedule().getMedication(0);
        CompactDate monday = new CompactDate(2024, 3, 4);

        medication.setEnding(true);
        medication.setEnd(monday);
        assertEquals(1, doseCount(reminder, monday));
        // The end day itself still has its dose; only the days after it have none.
        assertEquals(0, doseCount(reminder, CompactDate.newAgo(monday, -1)));
        medication.setEnding(false);

        medication.setSuspended(true);
        assertEquals(0, doseCount(reminder, monday));
        medication.setSuspended(false);

        medication.setBirthing(true);
        medication.setBirthOn(2);
        medication.setBirthOff(1);
        medication.setBirthFrom(monday);
        // A cycle of 2 days on and 1 off starting on monday gives days 0 and 1 on, day 2 off and
        // day 3 on again, which matches these three counts.
        assertEquals(1, doseCount(reminder, CompactDate.newAgo(monday, -1)));
        assertEquals(0, doseCount(reminder, CompactDate.newAgo(monday, -2)));
        assertEquals(1, doseCount(reminder, CompactDate.newAgo(monday, -3)));
        medication.setBirthing(false);

        medication.setWeeking(true);
        // Weekdays are given as day names joined by "/", so the day after monday, a Tuesday, has
        // no dose.
        medication.setWeek(new Weekend2("MONDAY/WEDNESDAY"));
        assertEquals(1, doseCount(reminder, monday));
        assertEquals(0, doseCount(reminder, CompactDate.newAgo(monday, -1)));
    }

    @Test
    public void earlyWeekendTimeMovesOnlyEarlierMorningDoses() {
        PillReminder2 reminder = withDoses("07:00", "13:00");
        Reminders2 reminders = reminder.getReminders();
        reminders.setEarly(true);
        reminders.setEarlyTime(new CompactTime(9, 30));
        reminders.setEarlyWeekend(new Weekend2("SUNDAY"));

        Dashboard2 sunday = reminder.getDashboardTest(new CompactDate(2024, 3, 3));
        // The day before monday is a Sunday, an early day, so the 07:00 dose moves to 09:30. The
        // 13:00 dose is already later than 09:30 and stays where it is.
        assertEquals("09:30", sunday.getTime(0).getTime().toString());
        assertEquals("13:00", sunday.getTime(1).getTime().toString());
        Dashboard2 monday = reminder.getDashboardTest(new CompactDate(2024, 3, 4));
        // Monday is not an early day, so its 07:00 dose keeps its time.
        assertEquals("07:00", monday.getTime(0).getTime().toString());
    }

    @Test
    public void gsonRoundTripKeepsAFilledReminder() {
        PillReminder2 reminder = withDoses("08:15", "21:00");
        ScheduleMedication2 medication = reminder.getSchedule().getMedication(0);
        medication.setTracking(true);
        medication.setCurrent(12.5f);
        medication.setEnding(true);
        medication.setEnd(new CompactDate(2030, 1, 31));
        medication.getDose(1).setQuantity(PillQuantity.CUSTOM);
        medication.getDose(1).setCustom("5 ml");
        reminder.getReminders().getEarlyWeekend().add(DayOfWeek.FRIDAY);
        reminder.getReminders().setAfter(15);
        reminder.getCatalog().addProduct(new MeasurementProduct2("Weight", "kg"));
        reminder.getMeasurements().getDay(CompactDate.newToday())
                .addMeasurement(new Measurement2(new CompactTime(7, 0), reminder.getCatalog().getProduct(0), "70.5"));
        reminder.getHistory();

        String json = new GsonBuilder().setPrettyPrinting().create().toJson(reminder);
        // The JSON is written pretty-printed and read back with a plain Gson, so the formatting
        // must not change what loads.
        PillReminder2 loaded = new Gson().fromJson(json, PillReminder2.class);

        assertEquals(reminder.toString(), loaded.toString());
        // For a CUSTOM quantity, getAmount gives the custom text.
        assertEquals("5 ml", loaded.getSchedule().getMedication(0).getDose(1).getAmount());
    }
}
