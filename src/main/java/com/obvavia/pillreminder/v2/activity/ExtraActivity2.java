/*
 * Records an extra, unscheduled dose. On create, a temporary medication with one dose set to the
 * current time is added to the shared schedule. The pill, name, quantity and time views edit that
 * entry in place: the activity implements the dialogs' listener interfaces, and each callback
 * changes the model and then calls refreshViews. OK requires a name and a non-empty dose; it marks
 * the dose taken, adds it to today's history, broadcasts MSG_TAKE, updates alarms, starts the task
 * and finishes. The entry is taken out of the schedule on every pause and restored on resume.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.model.HistoryDose2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.model.Schedule2;
import com.obvavia.pillreminder.v2.model.ScheduleDose2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.service.AppService2;
import com.obvavia.pillreminder.v2.view.PillView2;
import com.obvavia.pillreminder.v2.view.PillsView2;

import unnamed.Analytics;
import unnamed.AlarmNotifier;
import unnamed.EditCustomDialogFragment;
import unnamed.PillColorDialog;
import unnamed.PillsCountDialog;
import unnamed.ReminderStorage;
import unnamed.TaskLauncher;
import unnamed.TimeDialog;

public class ExtraActivity2 extends BaseActivity2 implements PillColorDialog.OnColorSelectedListener, PillsCountDialog.PillsCountListener, EditCustomDialogFragment.OnCustomSetListener, TimeDialog.TimeSelectedListener
{
    public static final String TAG = ExtraActivity2.class.getSimpleName();

    /**
     * Position of the temporary medication in the shared schedule; the handlers look the
     * medication up again through it each time.
     */
    public int medicationIndex;
    /**
     * The temporary medication while onPause has taken it out of the schedule.
     */
    public ScheduleMedication2 pausedMedication;

    public PillView2 pillView;
    public TextView nameView;
    public PillsView2 pillsView;
    public TextView timeView;
    public Button okButton;

    /**
     * Rebuilds every view from the entry at medicationIndex and its first dose, so the edit
     * callbacks only need to change the model and then call this.
     */
    public final void refreshViews()
    {
        final Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        final ScheduleMedication2 medication = schedule.getMedication(medicationIndex);
        final ScheduleDose2 dose = medication.getDose(0);

        pillView.setSize(medication.getSize());
        pillView.setShape(medication.getShape());
        pillView.setColor(medication.getColor());

        // setText fires the name TextWatcher, which writes the same name back into the medication.
        nameView.setText(medication.getName());

        pillsView.setSize(medication.getSize());
        pillsView.setShape(medication.getShape());
        pillsView.setColor(medication.getColor());
        pillsView.setQuantity(dose.getQuantity());
        pillsView.setCustom(dose.getCustom());

        timeView.setText(dose.getTime().toLocalizedString(this));
    }

    @Override
    public void onCustomSet(int index, final String custom)
    {
        // The dialog's index is ignored; the edit always goes to dose 0, the only dose this entry
        // gets.
        ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getDose(0).setCustom(custom);
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        // The entry exists before the layout is set, so the refreshViews call in the first
        // onResume finds it; onResume skips restoring then because the count is still one above
        // the index.
        medicationIndex = schedule.addMedication();

        final ScheduleMedication2 medication = schedule.getMedication(medicationIndex);
        medication.addDose();
        final ScheduleDose2 dose = medication.getDose(0);
        // An extra dose defaults to being taken now.
        dose.setTime(CompactTime.newNow());

        setContentView(R.layout.v2_activity_extra);
        pillView = findViewById(R.id.pill);
        nameView = findViewById(R.id.name);
        pillsView = findViewById(R.id.pills);
        timeView = findViewById(R.id.time);
        okButton = findViewById(R.id.ok);
        pillView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PillColor color = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getColor();
                final PillColorDialog dialog = new PillColorDialog();
                final Bundle arguments = new Bundle();
                // The dialog receives the current color as its enum ordinal.
                arguments.putInt("color", color.ordinal());
                dialog.setArguments(arguments);
                dialog.show(getSupportFragmentManager(), "pill");
            }
        });
        nameView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each keystroke is written straight into the medication's name.
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setName(s.toString());
            }
        });
        pillsView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final ScheduleMedication2 currentMedication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                // Index 0 comes back in onQuantitySelected, where it selects the dose whose custom
                // text is edited.
                final PillsCountDialog dialog = PillsCountDialog.newInstance(0, currentMedication.getSize(), currentMedication.getShape(), currentMedication.getColor(), currentMedication.getDose(0).getQuantity());
                dialog.show(getSupportFragmentManager(), "pills");
            }
        });
        timeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final ScheduleMedication2 currentMedication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                final TimeDialog dialog = TimeDialog.newInstance(0, currentMedication.getDose(0).getTime());
                dialog.show(getSupportFragmentManager(), "time");
            }
        });
        // Inside the anonymous listener below, this means the listener, so the activity is
        // captured here for Analytics.
        final ExtraActivity2 activity = this;
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final PillReminder2 reminder = ReminderStorage.instance.reminder;
                // With an empty name or an empty dose the tap does nothing and the screen stays
                // open.
                if (!reminder.getSchedule().getMedication(medicationIndex).getName().isEmpty() && !reminder.getSchedule().getMedication(medicationIndex).getDose(0).isEmpty()) {
                    // The taken time is the dose's chosen time, not the moment of the tap, so a
                    // time picked earlier in the dialog is what the history records.
                    reminder.getSchedule().getMedication(medicationIndex).getDose(0).setTakenTime(reminder.getSchedule().getMedication(medicationIndex).getDose(0).getTime());
                    reminder.getHistory().getToday(reminder.getDashboard()).addDose(new HistoryDose2(reminder.getSchedule().getMedication(medicationIndex), reminder.getSchedule().getMedication(medicationIndex).getDose(0)));
                    Analytics.from(activity).logEvent("history_dose_add", medicationIndex, 0);
                    final Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
                    // Lets any receiver registered for MSG_TAKE refresh, such as a resumed
                    // DashboardActivity2.
                    LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
                    AlarmNotifier.instance.update();
                    TaskLauncher.startTask();
                    // Finishing still pauses the screen, so onPause takes the temporary entry out
                    // of the schedule after the dose has been copied into history.
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        final Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        // This removes only when an entry still sits at medicationIndex. After onPause has removed
        // the temporary one, the count usually equals the index, and nothing is removed.
        if (schedule.getMedicationCount() > medicationIndex) {
            schedule.removeMedication(medicationIndex);
            TaskLauncher.startTask();
        }
    }

    @Override
    public void onPause()
    {
        final Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        // Removal comes before super.onPause, so the temporary entry is already gone when
        // BaseActivity2.onPause starts the task. onResume puts it back as it was.
        pausedMedication = schedule.getMedication(medicationIndex);
        schedule.removeMedication(medicationIndex);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        final Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        // Put back the temporary medication removed in onPause, with what was entered
        if (schedule.getMedicationCount() == medicationIndex) {
            medicationIndex = schedule.addMedication();
            // Example: with 3 saved medications the entry is at index 3. Pause removes it, leaving
            // a count of 3. Resume sees 3 == 3, appends a blank entry at the returned index, and
            // replaces it with the paused object, so the values already entered survive.
            schedule.medications.set(medicationIndex, pausedMedication);
        }
        refreshViews();
    }

    @Override
    public void onQuantitySelected(int index, PillQuantity quantity)
    {
        final ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
        medication.getDose(0).setQuantity(quantity);
        refreshViews();
        // Choosing CUSTOM opens the text editor for the dose at the dialog's index, seeded with
        // that dose's current custom text.
        if (quantity == PillQuantity.CUSTOM) {
            final String custom = medication.getDose(index).getCustom();
            final EditCustomDialogFragment dialog = new EditCustomDialogFragment();
            final Bundle arguments = new Bundle();
            arguments.putInt("position", index);
            arguments.putString("custom", custom);
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "custom");
        }
    }

    @Override
    public void onColorSelected(PillColor color)
    {
        ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setColor(color);
        refreshViews();
    }

    @Override
    public void onTimeSet(int index, CompactTime time)
    {
        final ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
        medication.getDose(0).setTime(time);
        // Keeps the dose list ordered; with this entry's single dose the order cannot change.
        medication.sortDoses();
        refreshViews();
    }
}
