/*
 * Runs the v1 alarm path end to end under Robolectric. AlarmScheduler arms an alarm, the test
 * fires it through the shadow AlarmManager, and the receivers post the reminder, record a dose
 * from its action and arm the next alarm. Receivers hand work between the v1 executor and the main
 * looper, so each step is followed by flush. The boot test saves the data, empties the holder and
 * sends a boot broadcast to check that BootReceiver reloads the data and rearms the alarm.
 */
package com.obvavia.pillreminder.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvavia.pillreminder.activity.V1TestBase;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.model.RefillItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import unnamed.AlarmScheduler;
import unnamed.AppState;
import unnamed.ReminderNotifier;
import unnamed.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class V1ReminderTest extends V1TestBase {

    private Application context;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One pill in every part, so a reminder is due whatever the time of day.
        reminder.addMedication();
        reminder.getMedication(0).setName("Aspirin");
        for (PartOfDay part : PartOfDay.values())
            reminder.getSchedule(0).getDefaultDay().getPart(part).setQuantity(PillQuantity.F_1);
    }

    /** Fires the armed alarm and lets the receiver load the saved data and finish. */
    private void fireAlarm() throws Exception {
        // Fires whichever alarm is scheduled next. The second flush runs work that the first round
        // queued again on the executor or the looper.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        flush();
        flush();
    }

    @Test
    public void alarmPostsTheReminderAndArmsTheNext() throws Exception {
        // Arms an alarm for the current time, which fireAlarm then fires at once.
        AlarmScheduler.instance.schedule(context, Calendar.getInstance());
        fireAlarm();

        // The reminder notification has id 1; the refill warning in the next test uses id 2.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("PillReminder", notification.getChannelId());
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Aspirin"));
        assertEquals("Take", notification.actions[0].title.toString());
        // After firing, the armed alarm must be at the next reminder time, so each fired reminder
        // arms the following one.
        assertEquals(ReminderScheduler.instance.nextReminderTime().getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void takeFromTheReminderRecordsTheDoseAndWarnsOfLowStock() throws Exception {
        RefillItem stock = reminder.getRefill().getItems().get(0);
        stock.setNotify(true);
        // With minimum and current both at 5, taking one pill drops the stock to 4, below the
        // minimum, which is what raises the refill notification.
        stock.setMinimum(5);
        stock.setCurrent(5);
        AlarmScheduler.instance.schedule(context, Calendar.getInstance());
        fireAlarm();

        // Sends the first action's PendingIntent, the "Take" button, as a tap on it would. The
        // three flushes let the chain of executor and looper work that follows run to its end.
        shadowOf(notifications).getNotification(1).actions[0].actionIntent.send();
        flush();
        flush();
        flush();

        PillReminder loaded = AppState.instance.pillReminder;
        // The highlighted dashboard entry is the dose the reminder was about.
        assertTrue(loaded.getDashboard().findHighlighted().isTaken());
        assertEquals(4f, loaded.getRefill().getItems().get(0).getCurrent(), 0);
        // Once the dose is taken, the reminder notification is gone.
        assertNull(shadowOf(notifications).getNotification(1));
        Notification refill = shadowOf(notifications).getNotification(2);
        assertTrue(refill.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Aspirin"));
        Intent open = shadowOf(refill.contentIntent).getSavedIntent();
        // The refill notification's content intent opens the app on tab 1.
        assertEquals(1, open.getIntExtra("tab", 0));
        // The take also sends the MAIN_UPDATE broadcast.
        assertTrue(shadowOf(context).getBroadcastIntents().stream().anyMatch(i -> "com.obvavia.pillreminder.MAIN_UPDATE".equals(i.getAction())));
        // The taken dose is saved.
        assertTrue(AppState.instance.load(context).getDashboard().findHighlighted().isTaken());
    }

    @Test
    public void bootRearmsTheReminder() throws Exception {
        // The saved data is what the boot finds.
        ReminderNotifier.INSTANCE.saveReminderData(context);
        flush();
        // With an empty reminder in the holder, the medication count of 1 checked below can only
        // come from the saved data that the boot loads.
        AppState.instance.pillReminder = new PillReminder();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, BootReceiver.class));
        flush();
        flush();

        assertEquals(1, AppState.instance.pillReminder.getMedicationCount());
        assertEquals(ReminderScheduler.instance.nextReminderTime().getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        // BootReceiver keeps its pending result in a static field while it works; null here shows
        // it has finished.
        assertNull(BootReceiver.pendingResult);
    }
}
