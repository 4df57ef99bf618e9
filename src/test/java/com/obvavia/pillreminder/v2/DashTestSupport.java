/*
 * Gives the pill-box, history and refill tab tests a fresh reminder, set as loaded in
 * ReminderStorage once the library singletons are reset. It also adds tracked medications, idles
 * the main looper and finds the first fragment of a type in an activity. MSG_TAKE is the local
 * broadcast action the tests count when a dose is taken or untaken.
 */
package com.obvavia.pillreminder.v2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.model.Schedule2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;

import unnamed.ReminderStorage;

/**
 * Shared set-up of the pill-box, history and refill tab tests: a fresh loaded reminder.
 */
class DashTestSupport {

    static final String MSG_TAKE = "com.obvavia.pillreminder.MSG_TAKE";

    static PillReminder2 freshReminder() {
        EditScreens.resetSingletons();
        PillReminder2 reminder = new PillReminder2();
        ReminderStorage.instance.reminder = reminder;
        ReminderStorage.instance.loaded = true;
        return reminder;
    }

    /** A tracked medication with a stock of 10 and one dose of one pill at hour:minute. */
    static ScheduleMedication2 addMedication(PillReminder2 reminder, String name, int hour, int minute) {
        Schedule2 schedule = reminder.getSchedule();
        ScheduleMedication2 medication = schedule.getMedication(schedule.addMedication());
        medication.setName(name);
        medication.setTracking(true);
        // Tracking a stock of 10 lets tests see the count fall to 9 on a take and return to 10 on
        // an untake.
        medication.setCurrent(10);
        medication.getDose(medication.addDose()).setTime(new CompactTime(hour, minute));
        return medication;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only fragments added directly to the activity's fragment manager; the first one
        // of the type is returned, and finding none fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
