/*
 * Shows notification settings. On first creation it puts NotificationPreferencesFragment into the
 * layout. On Android 8.0 (API 26) and later it also opens the system settings for the
 * "PillReminder" channel and finishes.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.obvavia.pillreminder.R;

import unnamed.NotificationPreferencesFragment;

public class NotificationActivity2 extends BaseActivity2 {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_notification);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout, new NotificationPreferencesFragment())
                    .commit();
        }

        boolean shouldFinish = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent pushIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            pushIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            pushIntent.putExtra(Settings.EXTRA_CHANNEL_ID, "PillReminder");
            // The settings screen starts only if some activity resolves the intent, but on these
            // versions the activity finishes either way.
            if (pushIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(pushIntent);
            }
            shouldFinish = true;
        }

        if (shouldFinish) {
            finish();
        }
    }
}
