/*
 * Robolectric tests of the reminder and notification preference screens. openReminders builds
 * RemindersActivity, keeps its controller for a later pause, and returns the preference fragment
 * in mainLayout; pick clicks a time preference and confirms its TimePickerDialog. The tests check
 * that a picked time reaches the shared preferences and the summary at once, and reaches the model
 * and AlarmManager after the activity pauses. They also check that opening a screen shows the
 * model's values over older ones left in the preferences.
 */
package com.obvavia.pillreminder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillQuantity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class V1SettingsTest extends V1TestBase {

    /**
     * Set by openReminders so a test can pause the same activity afterwards.
     */
    private ActivityController<RemindersActivity> controller;

    private PreferenceFragmentCompat openReminders() {
        controller = Robolectric.buildActivity(RemindersActivity.class).setup();
        return (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.mainLayout);
    }

    /** Taps a time row and picks the time in its dialog. */
    private static void pick(PreferenceFragmentCompat fragment, String key, int hour, int minute) {
        fragment.findPreference(key).performClick();
        // The latest dialog must be the time picker the click opened; otherwise the cast fails.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pickedReminderTimeArmsTheAlarm() throws Exception {
        reminder.addMedication();
        // With a night dose scheduled, the night reminder is the one the alarm is expected to be
        // armed for.
        reminder.getSchedule(0).getDefaultDay().getPart(PartOfDay.NIGHT).setQuantity(PillQuantity.F_1);
        // Two hours ahead is the next night reminder, today or just after midnight.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        // The picker has minute resolution, so seconds and milliseconds are zeroed to match the
        // trigger time exactly.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);

        pick(openReminders(), "reminders_night", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        // The model and the alarm are checked only after the pause, which is what hands them the
        // picked time.
        controller.pause();

        // The time is stored as zero-padded HH:mm, so 7:05 becomes "07:05".
        assertEquals(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), reminder.getReminders().getNight());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(at.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void timeBeforeTheEarlierPartIsClamped() throws Exception {
        PreferenceFragmentCompat fragment = openReminders();
        // 10:30 is earlier than the afternoon's 15:00, so both the stored value and the summary
        // end up as 15:00.
        pick(fragment, "reminders_evening", 10, 30);

        // The evening cannot come before the afternoon (15:00).
        assertEquals("15:00", PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).getString("reminders_evening", ""));
        assertEquals("15:00", fragment.findPreference("reminders_evening").getSummary().toString());
        // The clamped value reaches the model only after the pause.
        controller.pause();
        assertEquals("15:00", reminder.getReminders().getEvening());
    }

    @Test
    public void screensShowTheSavedValuesWhenTheyOpen() throws Exception {
        // Values left in the preferences by an earlier visit differ from the model's.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("reminders_clock", false).putString("reminders_interval", "2")
                .putBoolean("notifications_enable", true).putBoolean("notifications_vibrate", true).commit();
        // The model holds the opposite values: a 30-minute repeat, with notifications and
        // vibration off.
        reminder.getReminders().setRepeatAfterStr("30");
        reminder.getReminders().setNotify(false);
        reminder.getReminders().setVibrate(false);

        PreferenceFragmentCompat fragment = openReminders();
        // The clock switch shows checked even though the preferences hold false.
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference("reminders_clock")).isChecked());
        ListPreference interval = fragment.findPreference("reminders_interval");
        assertEquals("30", interval.getValue());
        // The summary names the interval, so "30" shows as "30 minutes".
        assertEquals("30 minutes", interval.getSummary().toString());

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        assertFalse(((SwitchPreferenceCompat) fragment.findPreference("notifications_enable")).isChecked());
        assertFalse(((SwitchPreferenceCompat) fragment.findPreference("notifications_vibrate")).isChecked());
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference("notifications_led")).isChecked());

        // From Android 8 on, the channel's system settings take over.
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("PillReminder", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        // After handing over to the settings of the "PillReminder" channel, the screen finishes
        // itself.
        assertTrue(activity.isFinishing());
    }
}
