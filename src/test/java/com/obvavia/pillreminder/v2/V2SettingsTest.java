/*
 * Robolectric tests of the two settings screens. The first test sets each reminder preference
 * through ReminderPreferencesFragment as a user would. Pausing the activity then has to write the
 * values into Reminders2 and move the armed alarm. The other tests check that the up button
 * finishes the reminder screen, and that NotificationActivity2 forwards to the system channel
 * settings for the "PillReminder" channel and then finishes.
 */
package com.obvavia.pillreminder.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.DayOfWeek;
import com.obvavia.pillreminder.v2.activity.NotificationActivity2;
import com.obvavia.pillreminder.v2.activity.ReminderActivity2;
import com.obvavia.pillreminder.v2.model.Reminders2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import unnamed.ReminderPreferencesFragment;
import unnamed.ReminderStorage;

/**
 * The reminder settings screen and the notification settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class V2SettingsTest extends CoreTestSupport {

    @Test
    public void reminderSettingsMoveTheNextAlarm() {
        clock(9, 0);
        loaded();
        medication("Aspirin", 8, 0);
        ActivityController<ReminderActivity2> controller = Robolectric.buildActivity(ReminderActivity2.class).setup();
        ReminderPreferencesFragment fragment = (ReminderPreferencesFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.layout);
        // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and adding 5 mod 7 maps Monday 2
        // to 0 and Sunday 1 to 6. DayOfWeek is therefore indexed as if it starts on Monday.
        String today = DayOfWeek.values()[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7].name();

        ((SwitchPreferenceCompat) fragment.findPreference("early")).setChecked(true);
        Preference earlyTime = fragment.findPreference("earlyTime");
        // The click opens a TimePickerDialog; the new time only takes effect once the positive
        // button is pressed.
        fragment.onPreferenceTreeClick(earlyTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((MultiSelectListPreference) fragment.findPreference("earlyWeekend")).setValues(Collections.singleton(today));
        ListPreference after = fragment.findPreference("after");
        after.setValue("30");
        ((ListPreference) fragment.findPreference("notices")).setValue("5");
        assertEquals("30 minutes", after.getSummary().toString());
        // The summary is expected to show the new minutes, so the picker's time reached the
        // preference.
        assertTrue(earlyTime.getSummary().toString().contains("20"));
        // Pause is where the values are written and the alarm is re-armed, so it must come before
        // the model checks.
        controller.pause();

        // 08:00 moves to 08:20 today; the alerts come at 08:20, 08:50, 09:20, 09:50, 10:20
        Reminders2 reminders = ReminderStorage.instance.reminder.getReminders();
        assertTrue(reminders.isEarly());
        assertEquals("08:20", reminders.getEarlyTime().toString());
        assertEquals(Collections.singleton(today), reminders.getEarlyWeekend().toStringSet());
        assertEquals(30, reminders.getAfter());
        assertEquals(5, reminders.getNotices());
        // The clock reads 09:00, so 08:20 and 08:50 are already past and 09:20 is the next alert.
        assertEquals(at(0, 9, 20), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void upClosesTheScreen() {
        loaded();
        ReminderActivity2 activity = Robolectric.buildActivity(ReminderActivity2.class).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationSettingsOpenTheChannelSettings() {
        loaded();
        ComponentName settings = new ComponentName("com.android.settings", "ChannelSettings");
        // Gives the package manager an activity that answers the channel-settings action with the
        // default category, so the intent NotificationActivity2 starts has a target to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        NotificationActivity2 activity = Robolectric.buildActivity(NotificationActivity2.class).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals("PillReminder", opened.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The screen only hands off to the system settings, so it finishes right after starting
        // them.
        assertTrue(activity.isFinishing());
    }
}
