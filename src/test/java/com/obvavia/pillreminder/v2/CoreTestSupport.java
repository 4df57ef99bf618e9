/*
 * Sets up the v2 start, settings and alarm tests as if in a new process. Singletons are reset,
 * Robolectric's paused AsyncTasks run on the calling thread, and ReminderStorage is replaced with
 * a new, unloaded one. AlarmNotifier's refill notice and notified date are also cleared. clock
 * fakes the local time by changing the default time zone, which is restored after each test, and
 * at builds times on that local clock. loaded and medication put a reminder into storage, and
 * start launches StartActivity2 and checks that it hands on to MainActivity2.
 */
package com.obvavia.pillreminder.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.activity.StartActivity2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.model.Schedule2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AlarmNotifier;
import unnamed.ReminderStorage;

/**
 * Shared set-up of the start, settings and alarm tests: tasks run at once, a new process state
 * (nothing loaded), and a local clock set by moving the default time zone.
 */
abstract class CoreTestSupport {

    final TimeZone zone = TimeZone.getDefault();
    Application app;

    @Before
    public void newProcess() {
        EditScreens.resetSingletons();
        // With Runnable::run, each AsyncTask runs inside execute, so tests see its result without
        // waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The new ReminderStorage has nothing loaded yet, as it would be in a fresh process.
        ReminderStorage.instance = new ReminderStorage();
        AlarmNotifier.instance.refillNotice = "";
        AlarmNotifier.instance.notifiedDate = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreZone() {
        // The default zone is global to the JVM, so each test puts it back.
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time is now hour:minute (seconds as they come). */
    static void clock(int hour, int minute) {
        // Minutes since midnight UTC, in the range 0..1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // The offset in minutes that turns that UTC time into hour:minute, brought into 0..1439
        // because Java's % can be negative. For example, at UTC 23:00 (1380) with 01:00 wanted:
        // (60-1380)%1440 = -1320, plus 1440 gives 120, so the zone is +02:00.
        long offset = ((hour * 60 + minute - utc) % 1440 + 1440) % 1440;
        // Offsets over 12 hours are turned negative so the zone stays within GMT-12..+12; for
        // example, 1000 becomes -440, which is GMT-07:20.
        if (offset > 720)
            offset -= 1440;
        // Builds a custom zone ID such as "GMT+02:00", with hours and minutes taken from the
        // absolute offset.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** Today (days = 0) or a later day at hour:minute, in milliseconds. */
    static long at(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Days are added before the time is set, so Calendar rolls month and year while the clock
        // time stays as given.
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static PillReminder2 loaded() {
        ReminderStorage.instance.reminder = new PillReminder2();
        // Both fields are set together, so storage holds this reminder as already loaded.
        ReminderStorage.instance.loaded = true;
        return ReminderStorage.instance.reminder;
    }

    /** A medication with one dose of one pill at hour:minute. */
    static ScheduleMedication2 medication(String name, int hour, int minute) {
        // Works on whatever reminder is in storage, so loaded(), or another setting of
        // ReminderStorage.instance.reminder, must run first.
        Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        // addMedication returns the new medication's index, which getMedication then looks up;
        // addDose and getDose work the same way.
        ScheduleMedication2 medication = schedule.getMedication(schedule.addMedication());
        medication.setName(name);
        medication.getDose(medication.addDose()).setTime(new CompactTime(hour, minute));
        return medication;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    /** Launches StartActivity2 as the launcher does and returns the intent it starts. */
    Intent start() {
        // ACTION_MAIN with an explicit component matches a start from the launcher, and setup
        // takes the activity through create, start and resume.
        Robolectric.buildActivity(StartActivity2.class,
                new Intent(Intent.ACTION_MAIN).setClassName(app, StartActivity2.class.getName())).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Fails and shows the intent when nothing was started or another screen was.
        if (next == null || !MainActivity2.class.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("MainActivity2 not started: " + next);
        return next;
    }
}
