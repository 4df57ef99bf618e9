/*
 * Robolectric tests of the v1 start-up path and of the JSON save file. The first test follows a
 * fresh install from an early WelcomeActivity, through StartActivity's load and the two set-up
 * steps, to MainActivity arming and firing the first reminder; next() checks each hop and passes
 * its intent on to build the following screen. The second test writes, backs up, reloads and
 * recovers pillreminder.json through ReminderNotifier and AppState, with
 * ReminderNotifier.INSTANCE.locked gating every write.
 */
package com.obvavia.pillreminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.DashboardPart;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.model.PillReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import unnamed.AppState;
import unnamed.ReminderNotifier;
import unnamed.ReminderScheduler;

@RunWith(RobolectricTestRunner.class)
public class V1StartTest extends V1TestBase {

    /**
     * Takes the next activity the given one started, asserts its class and returns the intent; if
     * nothing was started, the intent is null and the call throws.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartOnNoDataGoesToWelcomeWhichForwardsOnceSetUp() throws Exception {
        // false means no data has been loaded yet, which is what sends Welcome back to the start.
        ReminderNotifier.INSTANCE.locked = false;
        // Any v1 screen goes to the start while nothing is loaded.
        WelcomeActivity early = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The early Welcome finishes at once, and the intent it started goes to StartActivity.
        assertTrue(early.isFinishing());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next(early, StartActivity.class)).setup().get();
        // Once the worker work has run, the load has ended: locked is set, and the empty files
        // directory gives a model with no medications.
        flush();
        assertTrue(ReminderNotifier.INSTANCE.locked);
        assertEquals(0, AppState.instance.pillReminder.getMedicationCount());
        assertTrue(start.isFinishing());
        // A take left from before the setup is forgotten, time and all.
        DashboardPart evening = AppState.instance.pillReminder.getYesterday().getPart(PartOfDay.EVENING);
        evening.setTaken(true);
        evening.setTakenTimeStr("20:15");

        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, next(start, WelcomeActivity.class)).setup();
        WelcomeActivity welcome = controller.get();
        // Welcome stays open while set-up is unfinished.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Opening Welcome clears the take and resets its time to a new CompactTime's string.
        assertFalse(evening.isTaken());
        assertEquals(new CompactTime().toString(), evening.getTakenTimeStr());
        // With no medication yet, step 1 is fully opaque and step 2 is dimmed to 0.25.
        assertEquals(1f, welcome.medicationsButton.getAlpha(), 0);
        assertEquals(0.25f, welcome.scheduleButton.getAlpha(), 0);
        welcome.medicationsButton.performClick();
        next(welcome, MedicationsActivity.class);

        // Step 1 done: the schedule opens up.
        AppState.instance.pillReminder.addMedication();
        // The medication was added directly, so pause().resume() is what makes Welcome re-read the
        // model.
        controller.pause().resume();
        assertEquals(1f, welcome.scheduleButton.getAlpha(), 0);
        // checkMedications marks step 1 as done.
        assertEquals(View.VISIBLE, welcome.checkMedications.getVisibility());
        assertFalse(welcome.isFinishing());
        welcome.scheduleButton.performClick();
        next(welcome, ScheduleActivity.class);

        // Step 2 done: on to the main screen.
        AppState.instance.pillReminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.MORNING).setQuantity(PillQuantity.F_1);
        controller.pause().resume();
        // With a dose scheduled, resume finishes Welcome after starting MainActivity.
        assertTrue(welcome.isFinishing());

        // The main screen arms the first reminder, which fires and posts notification 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(welcome, MainActivity.class)).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The armed alarm's trigger time equals the scheduler's next reminder time.
        assertEquals(ReminderScheduler.instance.nextReminderTime().getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        flush();
        flush();
        // Notification 1 is the reminder; the low-stock notice in V1MainTest is 2.
        assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void savesAndLoadsPillreminderJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "pillreminder.json");
        File bak = new File(context.getFilesDir(), "pillreminder.json.bak");

        reminder.addMedication();
        reminder.getMedication(0).setName("Aspirin");
        reminder.getMedication(0).setColor(PillColor.RED);
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.EVENING).setCustom("5 drops");
        reminder.getRefill().getItems().get(0).setCurrent(12.5f);

        // Nothing is written before the data is loaded, so a file is never overwritten by an empty model.
        ReminderNotifier.INSTANCE.locked = false;
        // With locked false, the save is skipped even after the flush.
        ReminderNotifier.INSTANCE.saveReminderData(context);
        flush();
        assertFalse(file.exists());

        ReminderNotifier.INSTANCE.locked = true;
        // With locked true, the worker writes the file.
        ReminderNotifier.INSTANCE.saveReminderData(context);
        flush();
        // The file is pretty-printed, with a space after each colon.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"name\": \"Aspirin\""));
        reminder.getMedication(0).setName("Aspirin 500");
        ReminderNotifier.INSTANCE.saveReminderData(context);
        flush();
        // The second save keeps the first file as pillreminder.json.bak.
        assertTrue(bak.exists());

        PillReminder loaded = AppState.instance.load(context);
        assertEquals("Aspirin 500", loaded.getMedication(0).getName());
        assertSame(PillColor.RED, loaded.getMedication(0).getColor());
        assertEquals("5 drops", loaded.getSchedule(0).getDefaultDay().getPart(PartOfDay.EVENING).getCustom());
        // A custom text loads back with the quantity CUSTOM.
        assertSame(PillQuantity.CUSTOM, loaded.getSchedule(0).getDefaultDay().getPart(PartOfDay.EVENING).getQuantity());
        assertEquals(12.5f, loaded.getRefill().getItems().get(0).getCurrent(), 0);

        // A broken file falls back to the backup, the save before.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This truncated JSON cannot be parsed.
            out.write("{\"medications\": [".getBytes("UTF-8"));
        }
        // The load falls back to the backup, which holds the first save's "Aspirin", not "Aspirin
        // 500".
        assertEquals("Aspirin", AppState.instance.load(context).getMedication(0).getName());

        // The start loads the file into the holder, and Welcome forwards the set-up user.
        AppState.instance.pillReminder = new PillReminder();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        flush();
        // The main file is still broken, so the start also ends up with the backup's "Aspirin".
        assertEquals("Aspirin", AppState.instance.pillReminder.getMedication(0).getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next(start, WelcomeActivity.class)).setup().get();
        // The loaded medication has an evening dose, so Welcome sends the user straight to
        // MainActivity.
        next(welcome, MainActivity.class);
    }
}
