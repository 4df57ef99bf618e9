/*
 * Runs the v1 medication editor on top of the shared AppState.instance.pillReminder. refresh
 * throws away every row and builds one per medication, with listeners that write straight into
 * that medication or call the reminder's add, move and remove methods. Each of those calls is
 * followed by another refresh. Name edits are the one exception: they change the model without a
 * rebuild, so the text field keeps focus while the user types. The data is saved on pause, and
 * that save is what persists every change made on this screen.
 */
package com.obvavia.pillreminder.activity;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.Medication;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AlarmFixer;
import unnamed.AppState;
import unnamed.ReminderNotifier;
import unnamed.RemoveMedicationDialog;

/**
 * The medication list: add (up to PillReminder.maxMedications), rename, choose a colour, move up
 * and remove after confirmation. Each row is rebuilt from the holder after every change.
 */
public class MedicationsActivity extends AppCompatActivity implements RemoveMedicationDialog.RemoveMedicationListener {
    public LinearLayout medicationList;
    public Button addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medications);
        // Called before any view is used, as on the other v1 screens.
        ReminderNotifier.INSTANCE.openStartScreen(this);

        medicationList = findViewById(R.id.medications);
        addButton = findViewById(R.id.buttonAdd);
        // Adding can't exceed the limit, because refresh disables this button once the count
        // reaches PillReminder.maxMedications.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.instance.pillReminder.addMedication();
                refresh();
            }
        });
        AlarmFixer.styleButton(addButton, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so that the rows match the shared reminder after any other
        // screen has changed it.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ReminderNotifier.INSTANCE.saveReminderData(this);
    }

    @Override
    public void removeMedication(int position) {
        AppState.instance.pillReminder.removeMedication(position);
        refresh();
    }

    public void refresh() {
        PillReminder reminder = AppState.instance.pillReminder;
        // Every rebuild drops the old rows with their listeners, so no listener outlives the
        // medication order it captured.
        medicationList.removeAllViews();
        for (int i = 0; i < reminder.getMedicationCount(); i++) {
            // Final copies are captured by the row's listeners. They stay correct because any
            // reorder or removal triggers a rebuild.
            final int position = i;
            final Medication medication = reminder.getMedication(i);
            View row = getLayoutInflater().inflate(R.layout.activity_medications_item, medicationList, false);

            EditText name = row.findViewById(R.id.editName);
            // The text is set before the watcher is added, so filling the field does not call
            // setName.
            name.setText(medication.getName());
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every keystroke without calling refresh; a rebuild here would
                    // replace the field and drop the cursor.
                    medication.setName(s.toString());
                }
            });

            Button color = row.findViewById(R.id.buttonColor);
            color.setText(medication.getColor().getId());
            ViewCompat.setBackgroundTintList(color, ColorStateList.valueOf(medication.getColor().getLight()));
            color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseColor(medication);
                }
            });

            Button up = row.findViewById(R.id.buttonUp);
            // The first row can't move up, because position - 1 would be -1. A row moves down when
            // the row below it is moved up.
            up.setEnabled(position > 0);
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.instance.pillReminder.moveMedication(position, position - 1);
                    refresh();
                }
            });

            Button remove = row.findViewById(R.id.buttonRemove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoveMedicationDialog dialog = new RemoveMedicationDialog();
                    Bundle args = new Bundle();
                    // The position and name travel in the dialog's arguments, so they survive the
                    // dialog being recreated.
                    args.putInt("medicationPosition", position);
                    args.putString("medicationName", medication.getName());
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "RemoveMedicationDialog");
                }
            });
            AlarmFixer.styleButton(up, this);
            AlarmFixer.styleButton(remove, this);
            medicationList.addView(row);
        }
        // For example, with maxMedications rows already shown, the add button is greyed out.
        addButton.setEnabled(reminder.getMedicationCount() < PillReminder.maxMedications);
    }

    /**
     * Offers every colour but INVISIBLE, the colour of a medication just added.
     */
    public void chooseColor(final Medication medication) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.medications_color)
                .setItems(PillColor.asStringArray(this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the list shown by asStringArray, so asArrayList must list
                        // the colours in the same order.
                        medication.setColor(PillColor.asArrayList().get(which));
                        refresh();
                    }
                })
                .show();
    }
}
