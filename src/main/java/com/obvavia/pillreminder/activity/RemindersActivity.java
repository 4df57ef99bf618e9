/*
 * Edits the reminder times of day, the repeat interval and count, and the 12/24-hour clock, moving
 * them between the PillReminder model in AppState and the default SharedPreferences.
 * onCreatePreferences copies model values into preferences, builds the screen and wires the
 * summaries. Each time-of-day entry opens a TimePickerDialog whose result is stored and followed
 * by updateSummaries, which puts the five times in order and rewrites their summaries in the
 * chosen clock format. onPause copies everything back to the model, saves it, and hands the time
 * from ReminderScheduler.nextReminderTime to AlarmScheduler.
 */
package com.obvavia.pillreminder.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.ClockFormat;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.PillReminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AlarmScheduler;
import unnamed.AppState;
import unnamed.ReminderNotifier;
import unnamed.ReminderScheduler;

public class RemindersActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminders);

        ReminderNotifier.INSTANCE.openStartScreen(this);

        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mainLayout, new RemindersFragment())
                    .commit();
        }
    }

    public static class RemindersFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Needed for this fragment's onOptionsItemSelected to receive the Up button.
            setHasOptionsMenu(true);

            // These writes must come before the screen is built and before initSummary and
            // updateSummaries read the same keys.
            // apply() makes them visible in memory immediately.
            PillReminder pillReminder = AppState.instance.pillReminder;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("reminders_night", pillReminder.getReminders().getNight());
            editor.putString("reminders_morning_weekday", pillReminder.getReminders().getMorningWeekday());
            editor.putString("reminders_morning_weekend", pillReminder.getReminders().getMorningWeekend());
            editor.putString("reminders_afternoon", pillReminder.getReminders().getAfternoon());
            editor.putString("reminders_evening", pillReminder.getReminders().getEvening());

            // Interval and count are kept as strings, the form initSummary reads back with
            // getString.
            editor.putString("reminders_interval", pillReminder.getReminders().getRepeatAfterStr());
            editor.putString("reminders_count", pillReminder.getReminders().getRepeatCountStr());

            // true here is passed on as TimePickerDialog's is24HourView flag and read back through
            // ClockFormat.fromIs24Hour.
            editor.putBoolean("reminders_clock", pillReminder.getClock().is24Hour());

            editor.apply();

            setPreferencesFromResource(R.xml.pref_reminders, rootKey);

            // Only interval and count use the generic summary provider; the five times get their
            // summaries from updateSummaries, and the clock switch gets its own listener.
            initSummary(findPreference("reminders_interval"));
            initSummary(findPreference("reminders_count"));
            findPreference("reminders_clock").setOnPreferenceChangeListener(clockListener);

            updateSummaries();
        }

        /**
         * The listener stores the new value itself before refreshing, because the preference
         * library persists a new value only after this listener returns true. Without the explicit
         * write, updateSummaries would format times with the old clock setting. Returning true
         * then lets the library persist the same value.
         */
        public Preference.OnPreferenceChangeListener clockListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                if(preference.getKey().equals("reminders_clock")) {
                    PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putBoolean("reminders_clock", (boolean) o).apply();
                }

                refreshSummaries(RemindersFragment.this);
                return true;
            }
        };

        /**
         * Shared by every preference given to initSummary. For a ListPreference the summary is the
         * entry label at the index of the value, e.g. a value found at index 2 of the entry values
         * shows entries[2], and a value not in the list gives a null summary; other preferences
         * show the raw string. Returning true keeps the change.
         */
        public static Preference.OnPreferenceChangeListener summaryProvider = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                String value = o.toString();
                if (preference instanceof ListPreference) {
                    // For list preferences, look up the correct display value in
                    // the preference's 'entries' list.
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(value);
                    // Set the summary to the value's simple string representation.
                    preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                } else {
                    // For other preferences, set the summary to the value's
                    // simple string representation.
                    preference.setSummary(value);
                }
                return true;
            }
        };

        /**
         * Attaches the provider and runs it once with the stored value so the summary is filled
         * before any change; a missing key is read as "".
         */
        public static void initSummary(Preference preference) {
            preference.setOnPreferenceChangeListener(summaryProvider);

            String value = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "");
            summaryProvider.onPreferenceChange(preference, value);
        }

        /**
         * Static entry point so the anonymous listeners, which hold RemindersFragment.this, can
         * trigger updateSummaries on that instance.
         */
        public static void refreshSummaries(RemindersFragment fragment) {
            fragment.updateSummaries();
        }

        /**
         * Parses the five stored times and passes each to ReminderScheduler.clamp with the time
         * before it in the chain as lower bound and 23:59 as upper bound. The chain runs night,
         * then both mornings, then the later morning, then afternoon, then evening. The clamped
         * times are written back, and the summaries are built from what was stored.
         */
        public final void updateSummaries() {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

            // Locale.US keeps the HH:mm text in ASCII digits whatever the device locale, so stored
            // strings keep one fixed form.
            SimpleDateFormat inputSdf = new SimpleDateFormat("HH:mm", Locale.US);

            Calendar maximumTime = ReminderScheduler.parseTimeOfDay(inputSdf, "23:59");

            Calendar night = ReminderScheduler.parseTimeOfDay(inputSdf, sharedPref.getString("reminders_night", ""));
            Calendar morningWeekday = ReminderScheduler.parseTimeOfDay(inputSdf, sharedPref.getString("reminders_morning_weekday", ""));
            Calendar morningWeekend = ReminderScheduler.parseTimeOfDay(inputSdf, sharedPref.getString("reminders_morning_weekend", ""));
            Calendar afternoon = ReminderScheduler.parseTimeOfDay(inputSdf, sharedPref.getString("reminders_afternoon", ""));
            Calendar evening = ReminderScheduler.parseTimeOfDay(inputSdf, sharedPref.getString("reminders_evening", ""));

            morningWeekday = ReminderScheduler.clamp(night, morningWeekday, maximumTime); // night -> morningWeekday
            morningWeekend = ReminderScheduler.clamp(night, morningWeekend, maximumTime); // night -> morningWeekend

            // The afternoon's lower bound is the weekend time when isNotAfter(weekday, weekend)
            // holds, else the weekday time; e.g. weekday 07:00 and weekend 09:00 give 09:00.
            Calendar morningMax = ReminderScheduler.isNotAfter(morningWeekday, morningWeekend) ? morningWeekend : morningWeekday;

            afternoon = ReminderScheduler.clamp(morningMax, afternoon, maximumTime); // morningMax -> afternoon

            evening = ReminderScheduler.clamp(afternoon, evening, maximumTime); // afternoon -> evening

            // Writing the clamped values back keeps the stored times in order, and apply() makes
            // them visible at once to the summary reads below and to onPause.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("reminders_night", ReminderScheduler.formatTime(inputSdf, night));
            editor.putString("reminders_morning_weekday", ReminderScheduler.formatTime(inputSdf, morningWeekday));
            editor.putString("reminders_morning_weekend", ReminderScheduler.formatTime(inputSdf, morningWeekend));
            editor.putString("reminders_afternoon", ReminderScheduler.formatTime(inputSdf, afternoon));
            editor.putString("reminders_evening", ReminderScheduler.formatTime(inputSdf, evening));
            editor.apply();

            // Each summary comes from the stored string through CompactTime, formatted with the
            // current reminders_clock setting.
            findPreference("reminders_night").setSummary(new CompactTime(sharedPref.getString("reminders_night", "")).toLocalizedString(ClockFormat.fromIs24Hour(sharedPref.getBoolean("reminders_clock", false))));
            findPreference("reminders_morning_weekday").setSummary(new CompactTime(sharedPref.getString("reminders_morning_weekday", "")).toLocalizedString(ClockFormat.fromIs24Hour(sharedPref.getBoolean("reminders_clock", false))));
            findPreference("reminders_morning_weekend").setSummary(new CompactTime(sharedPref.getString("reminders_morning_weekend", "")).toLocalizedString(ClockFormat.fromIs24Hour(sharedPref.getBoolean("reminders_clock", false))));
            findPreference("reminders_afternoon").setSummary(new CompactTime(sharedPref.getString("reminders_afternoon", "")).toLocalizedString(ClockFormat.fromIs24Hour(sharedPref.getBoolean("reminders_clock", false))));
            findPreference("reminders_evening").setSummary(new CompactTime(sharedPref.getString("reminders_evening", "")).toLocalizedString(ClockFormat.fromIs24Hour(sharedPref.getBoolean("reminders_clock", false))));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Up returns to an existing MainActivity in the task, clearing activities above it;
            // other items return false.
            if (item.getItemId() == android.R.id.home) {
                Intent mainIntent = new Intent(requireActivity(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            // Each of the five time keys opens a TimePickerDialog preset from the stored time
            // through CompactTime, in 24-hour view when reminders_clock is true. The picked time
            // is stored as a CompactTime string, and the refresh then clamps it against its
            // neighbours, so the value kept can differ from the one picked. Returning true marks
            // the click as handled; other keys go to the superclass.
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

            if(preference.getKey().equals("reminders_night")) {
                CompactTime current = new CompactTime(sharedPref.getString("reminders_night", ""));

                new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        // sharedPref is final so the anonymous listener can capture it; the
                        // refresh follows the write so the new time is clamped and shown.
                        sharedPref.edit().putString("reminders_night", new CompactTime(h, m).toString()).apply();
                        refreshSummaries(RemindersFragment.this);
                    }
                }, current.getHour(), current.getMinute(), sharedPref.getBoolean("reminders_clock", false)).show();
                return true;
            } else if(preference.getKey().equals("reminders_morning_weekday")) {
                CompactTime current = new CompactTime(sharedPref.getString("reminders_morning_weekday", ""));

                new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        sharedPref.edit().putString("reminders_morning_weekday", new CompactTime(h, m).toString()).apply();
                        refreshSummaries(RemindersFragment.this);
                    }
                }, current.getHour(), current.getMinute(), sharedPref.getBoolean("reminders_clock", false)).show();
                return true;
            } else if(preference.getKey().equals("reminders_morning_weekend")) {
                CompactTime current = new CompactTime(sharedPref.getString("reminders_morning_weekend", ""));

                new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        sharedPref.edit().putString("reminders_morning_weekend", new CompactTime(h, m).toString()).apply();
                        refreshSummaries(RemindersFragment.this);
                    }
                }, current.getHour(), current.getMinute(), sharedPref.getBoolean("reminders_clock", false)).show();
                return true;
            } else if(preference.getKey().equals("reminders_afternoon")) {
                CompactTime current = new CompactTime(sharedPref.getString("reminders_afternoon", ""));

                new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        sharedPref.edit().putString("reminders_afternoon", new CompactTime(h, m).toString()).apply();
                        refreshSummaries(RemindersFragment.this);
                    }
                }, current.getHour(), current.getMinute(), sharedPref.getBoolean("reminders_clock", false)).show();
                return true;
            } else if(preference.getKey().equals("reminders_evening")) {
                CompactTime current = new CompactTime(sharedPref.getString("reminders_evening", ""));

                new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        sharedPref.edit().putString("reminders_evening", new CompactTime(h, m).toString()).apply();
                        refreshSummaries(RemindersFragment.this);
                    }
                }, current.getHour(), current.getMinute(), sharedPref.getBoolean("reminders_clock", false)).show();
                return true;
            } else {
                return super.onPreferenceTreeClick(preference);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();

            // Copies the times, interval, count and clock back into the model. The times were
            // already put in order by updateSummaries, so the model receives the ordered values.
            PillReminder pillReminder = AppState.instance.pillReminder;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

            pillReminder.getReminders().setNight(sharedPref.getString("reminders_night", ""));
            pillReminder.getReminders().setMorningWeekday(sharedPref.getString("reminders_morning_weekday", ""));
            pillReminder.getReminders().setMorningWeekend(sharedPref.getString("reminders_morning_weekend", ""));
            pillReminder.getReminders().setAfternoon(sharedPref.getString("reminders_afternoon", ""));
            pillReminder.getReminders().setEvening(sharedPref.getString("reminders_evening", ""));

            pillReminder.getReminders().setRepeatAfterStr(sharedPref.getString("reminders_interval", ""));
            pillReminder.getReminders().setRepeatCountStr(sharedPref.getString("reminders_count", ""));

            // The stored boolean is turned back into the model's ClockFormat.
            pillReminder.setClock(ClockFormat.fromIs24Hour(sharedPref.getBoolean("reminders_clock", false)));

            // Saving and scheduling come after all setters, so both work from the edited model; a
            // new alarm is requested on every pause, even with nothing changed.
            ReminderNotifier.INSTANCE.saveReminderData(requireActivity());
            AlarmScheduler.instance.schedule(requireActivity(), ReminderScheduler.instance.nextReminderTime());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
