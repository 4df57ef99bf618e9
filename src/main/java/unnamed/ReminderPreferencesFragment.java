/*
 * Lets the user edit the stored reminder's options on a preference screen. On attach, the model's
 * values are copied into the default shared preferences; a time picker edits the early time, and a
 * change listener refreshes the summaries while the fragment is resumed. On pause, the listener is
 * removed and each value is parsed back from the fragment's preferences into the model.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.model.Reminders2;
import com.obvavia.pillreminder.v2.model.Weekend2;
import com.obvavia.pillreminder.v2.service.AppService2;

import java.util.Set;
import java.util.TreeSet;

public class ReminderPreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = ReminderPreferencesFragment.class.getSimpleName();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.v2_pref_reminder, rootKey);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Reminders2 reminders = ReminderStorage.instance.reminder.getReminders();
        // The after and notices counts are written as decimal strings because list preferences
        // hold string values, and onPause parses them back; apply updates memory at once and saves
        // in the background.
        PreferenceManager.getDefaultSharedPreferences(AppService2.appContext).edit()
                .putBoolean("early", reminders.isEarly())
                .putString("earlyTime", reminders.getEarlyTime().toString())
                .putStringSet("earlyWeekend", reminders.getEarlyWeekend().toStringSet())
                .putString("after", new StringBuilder("").append(reminders.getAfter()).toString())
                .putString("notices", new StringBuilder("").append(reminders.getNotices()).toString())
                .putBoolean("discrete", reminders.isDiscrete())
                .apply();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

        // Only the early time row is handled here; every other row goes to the default handling.
        if (preference.getKey().equals("earlyTime")) {

            // The stored time string is parsed to preset the picker's hour and minute.
            CompactTime time = new CompactTime(prefs.getString("earlyTime", ""));

            // The picker follows the device's 12 or 24 hour setting.
            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(requireActivity());

            new android.app.TimePickerDialog(requireActivity(), new android.app.TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
                    CompactTime stored = new CompactTime(hourOfDay, minute);
                    prefs.edit().putString("earlyTime", stored.toString()).apply();
                    // Refreshes the summaries right after the new time is written.
                    onSharedPreferenceChanged(prefs, "earlyTime");
                }
            }, time.getHour(), time.getMinute(), is24Hour).show();

            // Returning true marks the click as handled.
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summaries follow each change while the screen shows
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // A null key fills every summary once on resume, since the method ignores the key.
        onSharedPreferenceChanged(getPreferenceManager().getSharedPreferences(), null);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        Reminders2 reminders = ReminderStorage.instance.reminder.getReminders();
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // The early weekend falls back to an empty set when the key is absent.
        reminders.setEarlyTime(new CompactTime(prefs.getString("earlyTime", "")));
        reminders.setEarlyWeekend(new Weekend2(prefs.getStringSet("earlyWeekend", new TreeSet<String>())));
        reminders.setEarly(prefs.getBoolean("early", false));
        // List values are parsed as decimal integers, so a stored "30" becomes 30.
        reminders.setAfter(Integer.parseInt(prefs.getString("after", "")));
        reminders.setNotices(Integer.parseInt(prefs.getString("notices", "")));
        reminders.setDiscrete(prefs.getBoolean("discrete", false));

        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The passed instance and key are not used; all four summaries are recomputed from the
        // fragment's own preferences on every call.
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

        String earlyTimeString = prefs.getString("earlyTime", "");
        CompactTime time = new CompactTime(earlyTimeString);
        String timeString = time.toLocalizedString(requireContext());
        findPreference("earlyTime").setSummary(timeString);

        Set<String> earlyWeekendStrings = prefs.getStringSet("earlyWeekend", new TreeSet<String>());
        Weekend2 weekend = new Weekend2(earlyWeekendStrings);
        String weekendString = weekend.toLocalizedString(requireContext());
        findPreference("earlyWeekend").setSummary(weekendString);

        String afterIntString = prefs.getString("after", "");
        ListPreference afterListPreference = findPreference("after");
        // The stored value's index among the list's values selects the entry shown as the summary,
        // so a value at index 2 shows the third entry.
        CharSequence afterStringValue = afterListPreference.getEntries()[afterListPreference.findIndexOfValue(afterIntString)];
        afterListPreference.setSummary(afterStringValue);

        String noticesIntString = prefs.getString("notices", "");
        ListPreference noticesListPreference = findPreference("notices");
        CharSequence noticesStringValue = noticesListPreference.getEntries()[noticesListPreference.findIndexOfValue(noticesIntString)];
        noticesListPreference.setSummary(noticesStringValue);
    }

}
