/*
 * Robolectric tests that drive the v2 reminder flow through its edit screens and receivers, then
 * read the results from the shadow alarm and notification managers. remind() arms a 10:00 dose at
 * 09:50, moves the clock to the trigger time, fires the alarm and returns notification 1; the take
 * test goes on from there by sending the notification's first action. All tests share
 * ReminderStorage.instance, and the boot test replaces it so the data must come back from the
 * file. The clock, alarm and time helpers come from CoreTestSupport.
 */
package com.obvavia.pillreminder.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.activity.MedicationActivity2;
import com.obvavia.pillreminder.v2.activity.ScheduleActivity2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.receiver.BootReceiver2;
import com.obvavia.pillreminder.v2.receiver.TakeReceiver2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.ReminderStorage;
import unnamed.TaskLauncher;

/**
 * The reminder alarm, notification 1 and its "take" action, boot, and the refill notice.
 */
@RunWith(RobolectricTestRunner.class)
public class V2AlarmsTest extends CoreTestSupport {

    /**
     * Looked up from the application on every call, so it always reflects what has been posted so
     * far.
     */
    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Leaves a v2 edit screen: its pause saves and re-arms. */
    void editMedication() {
        // Extra "medication" 0 selects the first medication, the one the tests have just added
        // through medication().
        Robolectric.buildActivity(MedicationActivity2.class,
                new Intent(app, MedicationActivity2.class).putExtra("medication", 0)).setup().pause();
    }

    /** A dose at 10:00 added at 09:50; at 10:00 its alarm fires. */
    Notification remind() {
        clock(9, 50);
        loaded();
        medication("Aspirin", 10, 0);
        editMedication();
        // The clock reads 09:50 when the alarm is armed, so the next alarm is this day's 10:00
        // dose rather than a repeat.
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at(0, 10, 0), alarm.triggerAtTime);
        // The clock is moved to the trigger time before firing, so the receiver sees the dose as
        // due now and not as still ahead.
        clock(10, 0);
        alarms().fireAlarm(alarm);
        idle();
        return notifications().getNotification(1);
    }

    @Test
    public void aDoseTimeIsArmedAndItsAlarmNotifiesAndRepeats() {
        Notification notification = remind();
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Aspirin"));
        assertEquals("PillReminder", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity2.class.getName(), open.getComponent().getClassName());
        // Tab 0 of the main screen is the one the reminder opens.
        assertEquals(0, open.getIntExtra("tab", -1));
        // The dose is still untaken after the alarm fires, so another alarm follows ten minutes
        // later, at 10:10.
        assertEquals(at(0, 10, 10), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void discreteNotificationNamesNoMedication() {
        clock(10, 0);
        loaded().getReminders().setDiscrete(true);
        // The 09:55 dose is already due at 10:00, so the test fires whatever alarm the edit screen
        // armed without moving the clock.
        medication("Aspirin", 9, 55);
        editMedication();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        assertFalse(notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString().contains("Aspirin"));
    }

    @Test
    public void takeActionTakesTheDosesAndRemovesTheNotification() throws Exception {
        // actions[0] is the take action; send() delivers its pending intent as a tap would.
        remind().actions[0].actionIntent.send();
        idle();
        assertTrue(ReminderStorage.instance.reminder.getSchedule().getMedication(0).getDose(0).isTaken());
        assertEquals(1, ReminderStorage.instance.reminder.getHistory().getDay(0).getDoseCount());
        assertNull(notifications().getNotification(1));
        // With the only dose of the day taken, nothing repeats today, and the next alarm is the
        // same dose one day later.
        assertEquals(at(1, 10, 0), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void bootLoadsAndRearms() {
        clock(10, 0);
        loaded();
        medication("Aspirin", 14, 30);
        // Saving through TaskLauncher puts the data in the file but arms nothing, as the next
        // assertion checks; only the boot broadcast then arms the alarm.
        TaskLauncher.startTask();
        idle();
        assertNull(alarms().peekNextScheduledAlarm());

        // A new ReminderStorage drops the data held in memory, so BootReceiver2 has to load them
        // from the file.
        ReminderStorage.instance = new ReminderStorage();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver2.class));
        idle();
        assertTrue(ReminderStorage.instance.loaded);
        assertEquals(at(0, 14, 30), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void stockBelowMinimumPostsTheRefillNotice() {
        clock(10, 0);
        loaded();
        ScheduleMedication2 medication = medication("Aspirin", 9, 0);
        medication.setTracking(true);
        medication.setCurrent(5);
        // Stock equal to the minimum is not yet low, so no refill notice is posted until a dose is
        // taken.
        medication.setMinimum(5);
        editMedication();
        assertNull(notifications().getNotification(2));

        // The broadcast names the dose by today's date and its time 09:00; taking one pill lowers
        // the stock from 5 to 4, below the minimum of 5, which posts notice 2.
        app.sendBroadcast(new Intent(app, TakeReceiver2.class)
                .putExtra("date", CompactDate.newToday().toString()).putExtra("time", "09:00"));
        idle();
        assertEquals(4f, medication.getCurrent(), 0f);
        Notification notice = notifications().getNotification(2);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Aspirin"));
        // The refill notice opens tab 2 of the main screen.
        assertEquals(2, shadowOf(notice.contentIntent).getSavedIntent().getIntExtra("tab", -1));
    }

    @Test
    public void nothingIsArmedWithoutDoses() {
        clock(10, 0);
        loaded();
        medication("Aspirin", 14, 30);
        editMedication();
        assertEquals(at(0, 14, 30), alarms().peekNextScheduledAlarm().triggerAtTime);

        ReminderStorage.instance.reminder.getSchedule().removeMedication(0);
        // Pausing ScheduleActivity2 re-arms as well, and with no medication left there is no alarm
        // to set.
        Robolectric.buildActivity(ScheduleActivity2.class).setup().pause();
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
