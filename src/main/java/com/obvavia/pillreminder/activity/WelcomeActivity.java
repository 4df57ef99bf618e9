/*
 * Drives a setup checklist whose buttons follow the shared AppState.instance.pillReminder model.
 * onCreate looks up the views, attaches click handlers and styles every button. onResume then
 * either sends the user on to MainActivity once a medication and a non-empty schedule exist, or
 * works out a step number and passes it to updateSteps. updateSteps enables and checks off buttons
 * through setStepState. Returning from the medications or schedule screens resumes this activity,
 * so the model is read again at that point.
 */
package com.obvavia.pillreminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AlarmFixer;
import unnamed.AppState;
import unnamed.ReminderNotifier;

/**
 * First-run checklist screen. Each step button is enabled and checked off from the state of
 * AppState.instance.pillReminder, which is read again on every resume.
 */
public class WelcomeActivity extends AppCompatActivity {
    public Button medicationsButton;
    public Button scheduleButton;
    public Button remindersButton;
    public Button notificationsButton;
    public Button unmonitorButton;
    public Button adconsentButton;
    public Button doneButton;

    /**
     * setStepState switches these between VISIBLE and INVISIBLE so each row keeps its space, while
     * onResume hides the last four with GONE.
     */
    public ImageView checkMedications;
    public ImageView checkSchedule;
    public ImageView checkReminders;
    public ImageView checkNotifications;
    public ImageView checkUnmonitor;
    public ImageView checkAdconsent;

    public boolean remindersTapped = false;
    public boolean notificationsTapped = false;
    public boolean unmonitorTapped = false;
    public boolean adconsentTapped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ReminderNotifier.INSTANCE.openStartScreen(this);

        medicationsButton = findViewById(R.id.buttonMedications);
        scheduleButton = findViewById(R.id.buttonSchedule);
        remindersButton = findViewById(R.id.buttonReminders);
        notificationsButton = findViewById(R.id.buttonNotifications);
        unmonitorButton = findViewById(R.id.buttonUnmonitor);
        adconsentButton = findViewById(R.id.buttonAdconsent);
        doneButton = findViewById(R.id.buttonDone);

        checkMedications = findViewById(R.id.checkMedications);
        checkSchedule = findViewById(R.id.checkSchedule);
        checkReminders = findViewById(R.id.checkReminders);
        checkNotifications = findViewById(R.id.checkNotifications);
        checkUnmonitor = findViewById(R.id.checkUnmonitor);
        checkAdconsent = findViewById(R.id.checkAdconsent);

        medicationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MedicationsActivity.class);
                startActivity(intent);
            }
        });
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ScheduleActivity.class);
                startActivity(intent);
            }
        });
        remindersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the tap; unlike the unmonitor and ad-consent steps, no updateSteps
                // call follows.
                remindersTapped = true;
            }
        });
        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationsTapped = true;
            }
        });
        unmonitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unmonitorTapped = true;
                // Any step of 2 or more enables and checks both tracked steps, so 5 here marks
                // medications and schedule as done.
                updateSteps(5);
            }
        });
        adconsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adconsentTapped = true;
                updateSteps(6);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainScreen = new Intent(v.getContext(), MainActivity.class);
                startActivity(mainScreen);
                // finish() takes the checklist off the back stack, so Back from the main screen
                // does not return to it.
                finish();
            }
        });

        AlarmFixer.styleButton(medicationsButton, this);
        AlarmFixer.styleButton(scheduleButton, this);
        AlarmFixer.styleButton(remindersButton, this);
        AlarmFixer.styleButton(notificationsButton, this);
        AlarmFixer.styleButton(unmonitorButton, this);
        AlarmFixer.styleButton(adconsentButton, this);
        AlarmFixer.styleButton(doneButton, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void setStepState(Button button, boolean enable, ImageView checkmark, boolean check) {
        // A disabled step cannot be clicked and is drawn at 25% opacity but stays on screen; a
        // null checkmark is allowed, and then only the button changes.
        button.setClickable(enable);
        button.setAlpha(enable ? 1.0f : 0.25f);
        if (null != checkmark)
            checkmark.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
    }

    // Only the medications and schedule steps are tracked
    public final void updateSteps(int step) {
        // Worked mapping: step 0 enables medications with nothing checked; step 1 checks
        // medications and enables schedule; step 2 or higher also checks schedule; a negative step
        // disables both.
        setStepState(medicationsButton, step >= 0, checkMedications, step >= 1);
        setStepState(scheduleButton, step >= 1, checkSchedule, step >= 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        PillReminder reminder = AppState.instance.pillReminder;

        // CLEAR_TOP with NO_ANIMATION, plus the zero transition after finish(), makes the switch
        // to MainActivity without visible animation. onResume keeps running after finish(), so the
        // code below still runs on this finishing activity.
        if (reminder.getMedicationCount() > 0 && !reminder.isEmptySchedule()) {
            final Intent mainScreen = new Intent(this, MainActivity.class);
            mainScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainScreen);
            finish();
            overridePendingTransition(0, 0);
        }

        // Step 0 with no medications, 1 with medications but an empty schedule, otherwise 6; the 6
        // case is exactly the one that already redirected above.
        int step = 0;
        if (reminder.getMedicationCount() != 0) {
            step = reminder.isEmptySchedule()? 1 : 6;
        }
        updateSteps(step);

        // GONE, unlike INVISIBLE, frees the layout space, so only the medications and schedule
        // rows stay on screen.
        remindersButton.setVisibility(View.GONE);
        checkReminders.setVisibility(View.GONE);
        notificationsButton.setVisibility(View.GONE);
        checkNotifications.setVisibility(View.GONE);
        unmonitorButton.setVisibility(View.GONE);
        checkUnmonitor.setVisibility(View.GONE);
        adconsentButton.setVisibility(View.GONE);
        checkAdconsent.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);

        // Setup not finished yet: medications or schedule still missing
        if (step < 2) {
            // Clears taken marks and taken times on both the current and yesterday's dashboard, so
            // an unfinished setup shows nothing as taken.
            reminder.getDashboard().forgetTakenStrong();
            reminder.getYesterday().forgetTakenStrong();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
