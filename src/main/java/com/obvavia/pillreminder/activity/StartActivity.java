/*
 * Loads the saved reminder on ReminderNotifier's executor, then returns to the main thread to put
 * it into AppState, set up locale and channel, arm the next v1 alarm and open WelcomeActivity.
 * This screen then finishes, so Back never returns to it.
 */
package com.obvavia.pillreminder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AlarmScheduler;
import unnamed.AppState;
import unnamed.ReminderNotifier;
import unnamed.ReminderScheduler;

/**
 * The v1 start: every v1 screen is sent here until the data is loaded. It loads pillreminder.json
 * into the holder, arms the next reminder and opens the welcome screen, which forwards to the main
 * screen once the setup is done.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The application context is the one handed to loading and scheduling, which run after
        // this screen may already be gone.
        final Context context = getApplicationContext();
        final ReminderNotifier notifier = ReminderNotifier.INSTANCE;
        // Loaded on the executor, after any save still queued there.
        notifier.executor.execute(new Runnable() {
            @Override
            public void run() {
                final PillReminder reminder = AppState.instance.load(context);
                // Posting to the main handler means the holder is set, and the screens started,
                // only on the main thread.
                notifier.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppState.instance.pillReminder = reminder;
                        notifier.locked = true;
                        notifier.configureLocaleAndChannel(context);
                        AlarmScheduler.instance.schedule(context, ReminderScheduler.instance.nextReminderTime());
                        startActivity(new Intent(StartActivity.this, WelcomeActivity.class));
                        // Finishing removes this screen from the back stack, so Back from the
                        // welcome screen leaves the app instead of reloading.
                        finish();
                    }
                });
            }
        });
    }
}
