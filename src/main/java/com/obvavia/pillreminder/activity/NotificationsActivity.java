/*
 * Shows the notification settings screen and moves its values between the shared PillReminder
 * model in AppState and the default SharedPreferences. When the preference screen is built, the
 * model's notify, ringtone, vibrate and LED values are copied into preferences so the XML-backed
 * widgets show them. When the fragment pauses, the values are copied back and ReminderNotifier
 * saves the data. The ringtone entry is handled by hand: a click opens the system ringtone picker,
 * and the result is stored as a URI string, empty meaning silent, from which the summary is
 * rebuilt. On API 26 and later the screen opens the system channel settings instead and finishes
 * itself.
 */
package com.obvavia.pillreminder.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AppState;
import unnamed.ChannelSettings;
import unnamed.ReminderNotifier;

public class NotificationsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        ReminderNotifier.INSTANCE.openStartScreen(this);

        // Add the fragment only on first creation; after a configuration change the fragment
        // manager restores the existing one, and adding again would put a second copy into
        // mainLayout.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mainLayout, new NotificationsFragment())
                    .commit();
        }
    }

    public static class NotificationsFragment extends PreferenceFragmentCompat {

        @Override
        public void onPause() {
            super.onPause();
            // Copies the four preference values back into the model, then saves. The defaults
            // false and "" apply only to keys never written, and onCreatePreferences writes all
            // four first. This also runs on the API 26 path, after finish().
            PillReminder pillReminder = AppState.instance.pillReminder;

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            pillReminder.getReminders().setNotify(sharedPref.getBoolean("notifications_enable", false));
            pillReminder.getReminders().setRingtone(sharedPref.getString("notifications_ringtone", ""));
            pillReminder.getReminders().setVibrate(sharedPref.getBoolean("notifications_vibrate", false));
            pillReminder.getReminders().setLed(sharedPref.getBoolean("notifications_led", false));

            // Saving comes after all four setters, so the saved data holds the edited values.
            ReminderNotifier.INSTANCE.saveReminderData(requireActivity());
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The model values are written before setPreferencesFromResource so the widgets are
            // built from them rather than from older preference values; apply() updates the
            // in-memory map at once, so the widgets see the new values without waiting for the
            // disk write.
            PillReminder pillReminder = AppState.instance.pillReminder;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putBoolean("notifications_enable", pillReminder.getReminders().isNotify());
            editor.putString("notifications_ringtone", pillReminder.getReminders().getRingtone());
            editor.putBoolean("notifications_vibrate", pillReminder.getReminders().isVibrate());
            editor.putBoolean("notifications_led", pillReminder.getReminders().isLed());
            editor.apply();

            setPreferencesFromResource(R.xml.pref_notifications, rootKey);

            setHasOptionsMenu(true);

            // On Android 8 (API 26) and later, sound, vibration and light belong to the
            // "PillReminder" notification channel, so the system channel screen opens and this
            // activity closes. finish() does not return early, so onPause still saves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, ChannelSettings.CHANNEL_ID);
                startActivity(intent);
                requireActivity().finish();
            }

            // Runs after the screen is inflated because findPreference needs the hierarchy, and it
            // also runs on the API 26 path before the activity is gone.
            updateRingtoneSummary();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request code 1 matches startActivityForResult in onPreferenceTreeClick; other codes
            // are ignored. A null data intent leaves the stored ringtone unchanged.
            switch (requestCode) {
                case 1: // Ringtone chooser
                    if (data != null) {
                        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());

                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        // A null picked URI is the picker's Silent entry, stored as an empty
                        // string, which updateRingtoneSummary and onPreferenceTreeClick both read
                        // as silent.
                        if (uri != null) {
                            // User selected ringtone
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("notifications_ringtone", uri.toString()).apply();
                            updateRingtoneSummary();
                        } else {
                            // User selected silent
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("notifications_ringtone", "").apply();
                            updateRingtoneSummary();
                        }
                    }
                    break;
            }
        }

        /**
         * An empty value shows the silent label; otherwise the URI is resolved through
         * RingtoneManager and its title is shown, or the summary is cleared when no Ringtone comes
         * back. Expects "notifications_ringtone" to exist in the inflated screen.
         */
        public final void updateRingtoneSummary() {
            String value = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("notifications_ringtone", "");
            Preference preference = findPreference("notifications_ringtone");
            if(TextUtils.isEmpty(value)) {
                preference.setSummary(preference.getContext().getString(R.string.pref_notifications_ringtone_silent));
            } else { // This shows the name associated to the ringtone
                Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(value));
                if(ringtone == null) {
                    preference.setSummary(null);
                } else {
                    preference.setSummary(ringtone.getTitle(preference.getContext()));
                }
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Up returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity
            // in the task and removes the activities above it. Other items return false so they
            // are handled elsewhere.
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
            // Only the ringtone entry is intercepted; the picker lists notification sounds with
            // Default and Silent entries, and Default maps to the system notification URI.
            if(preference.getKey().equals("notifications_ringtone")) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                String notificationUri = sharedPref.getString("notifications_ringtone", "");
                // The stored value picks the preselected entry: "" passes null so Silent is
                // marked, any other string is parsed as a URI, and a null value falls back to the
                // system default notification sound.
                if (notificationUri != null) {
                    if (notificationUri.length() == 0) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                    } else {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(notificationUri));
                    }
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
                }

                // Request code 1 ties the picker's result to the case in onActivityResult.
                startActivityForResult(intent, 1);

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
    }
}
