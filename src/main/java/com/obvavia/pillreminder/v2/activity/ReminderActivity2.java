/*
 * Hosts ReminderPreferencesFragment in the layout container and adds it only on first creation;
 * after recreation the fragment manager restores it.
 */
package com.obvavia.pillreminder.v2.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvavia.pillreminder.R;

import unnamed.ReminderPreferencesFragment;

public class ReminderActivity2 extends BaseActivity2 {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_reminder);

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout, new ReminderPreferencesFragment())
                    .commit();
        }
    }
}
