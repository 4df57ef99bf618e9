/*
 * Edits the shared reminder's notification settings through a preference screen backed by shared
 * preferences. onAttach runs before onCreatePreferences, so the preferences inflated from XML read
 * the values seeded from Notifications2 rather than their XML defaults. onPause copies the four
 * keys back, so changes reach the model only when the fragment pauses. The ringtone row does not
 * use a preference widget; it launches the system picker with the stored uri and writes the picked
 * uri back under the same key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.Notifications2;
import com.obvavia.pillreminder.v2.service.AppService2;

/**
 * Notification settings before Android 8: copies Notifications2 into the default preferences on
 * attach and back on pause. The ringtone row opens the system's ringtone picker.
 */
public class NotificationPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.v2_pref_notification, rootKey);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Notifications2 notifications = ReminderStorage.instance.reminder.getNotifications();
        // apply makes the values visible in memory at once, even though the disk write happens
        // later, so the preferences created next already read them.
        PreferenceManager.getDefaultSharedPreferences(AppService2.appContext).edit()
                .putBoolean("notify", notifications.isNotify())
                .putString("ringtone", notifications.getRingtone())
                .putBoolean("vibrate", notifications.isVibrate())
                .putBoolean("led", notifications.isLed())
                .apply();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Clicks on any other key go to the default handling; returning true marks this click as
        // handled.
        if (preference.getKey().equals("ringtone")) {
            // An empty stored value becomes a null existing uri, which matches how
            // onActivityResult stores a silent choice.
            String ringtone = getPreferenceManager().getSharedPreferences().getString("ringtone", "");
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtone.isEmpty() ? null : Uri.parse(ringtone));
            // Request code 1 ties the result to the check in onActivityResult.
            startActivityForResult(intent, 1);
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No data: the picker was cancelled. No uri: silent, kept as "".
        if (requestCode == 1 && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            getPreferenceManager().getSharedPreferences().edit()
                    .putString("ringtone", uri == null ? "" : uri.toString()).apply();
        }
    }

    @Override
    public void onPause() {
        Notifications2 notifications = ReminderStorage.instance.reminder.getNotifications();
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // The fallback values apply only to missing keys; after onAttach has seeded the keys, the
        // stored values are the ones read.
        notifications.setNotify(prefs.getBoolean("notify", true));
        notifications.setRingtone(prefs.getString("ringtone", Notifications2.DEFAULT_RINGTONE));
        notifications.setVibrate(prefs.getBoolean("vibrate", true));
        notifications.setLed(prefs.getBoolean("led", true));
        // Copies the values back on every pause, so leaving the screen or the app applies any
        // edits made up to that point.
        super.onPause();
    }
}
