/*
 * Edits one medication of the stored schedule, chosen by the "medication" intent extra, and keeps
 * the screen in step with it. Every listener and dialog callback looks the medication up again
 * through ReminderStorage.instance, writes one property, then calls updateViews. updateViews
 * repaints every field, shows or hides each optional section and refreshes the dose list. Dialogs
 * open with the values they edit and report back through the listener interfaces the class
 * implements. onResume repaints and starts listening for MSG_TAKE broadcasts; onPause stops
 * listening, names the medication if it is blank and drops empty doses.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.model.Weekend2;
import com.obvavia.pillreminder.v2.view.PillView2;

import unnamed.BirthDialog;
import unnamed.WeekDialog;
import unnamed.DoseAdapter;
import unnamed.Analytics;
import unnamed.ReminderStorage;
import unnamed.PillColorDialog;
import unnamed.EditCustomDialogFragment;
import unnamed.DatePickerFragment;
import unnamed.PillsCountDialog;
import unnamed.RefillDialog;
import unnamed.TimeDialog;

public class MedicationActivity2 extends BaseActivity2 implements PillColorDialog.OnColorSelectedListener, DatePickerFragment.DateSelectedListener, PillsCountDialog.PillsCountListener, EditCustomDialogFragment.OnCustomSetListener, TimeDialog.TimeSelectedListener, RefillDialog.RefillListener, BirthDialog.BirthListener, WeekDialog.WeekListener {

    public static final String TAG = MedicationActivity2.class.getSimpleName();

    /**
     * Created in onCreate but registered only between onResume and onPause, so broadcasts sent
     * while the screen is paused do not reach it.
     */
    public BroadcastReceiver changeReceiver;

    /**
     * Position of the edited medication in the schedule; it is 0 when the intent carries no
     * "medication" extra. No ScheduleMedication2 is cached: every handler looks the medication up
     * again by this index.
     */
    public int medicationIndex;

    public NestedScrollView scrollView;
    public RecyclerView doseRecycler;
    public DoseAdapter doseAdapter;
    public LinearLayoutManager doseLayoutManager;

    public TextView emptyText;
    public ImageButton addButton;

    public PillView2 pillView;
    public TextView nameText;
    public SwitchCompat endingSwitch;
    public TextView endText;
    public LinearLayout endLayout;
    public SwitchCompat trackingSwitch;
    public TextView currentText;
    public LinearLayout currentLayout;
    public TextView minimumText;
    public LinearLayout minimumLayout;
    public SwitchCompat suspendingSwitch;
    public SwitchCompat birthingSwitch;
    public TextView birthOnText;
    public LinearLayout birthOnLayout;
    public TextView birthOffText;
    public LinearLayout birthOffLayout;
    public TextView birthCurrentText;
    public LinearLayout birthCurrentLayout;
    public SwitchCompat weekingSwitch;
    public TextView weekText;
    public LinearLayout weekLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        medicationIndex = getIntent().getIntExtra("medication", 0);

        setContentView(R.layout.v2_activity_medication);

        scrollView      = findViewById(R.id.scroll);
        doseRecycler    = findViewById(R.id.recycler);

        // The adapter gets the same index, so the list and this screen edit the same medication;
        // updateViews calls notifyDataSetChanged on it after each change.
        doseAdapter = new DoseAdapter(this, medicationIndex);
        doseRecycler.setAdapter(doseAdapter);

        doseLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        doseRecycler.setLayoutManager(doseLayoutManager);

        doseRecycler.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));

        emptyText   = findViewById(R.id.empty);
        addButton   = findViewById(R.id.add);

        pillView                = findViewById(R.id.pill);
        nameText                = findViewById(R.id.name);
        endingSwitch            = findViewById(R.id.ending);
        endText                 = findViewById(R.id.end);
        endLayout               = findViewById(R.id.endLayout);
        trackingSwitch          = findViewById(R.id.tracking);
        currentText             = findViewById(R.id.current);
        currentLayout           = findViewById(R.id.currentLayout);
        minimumText             = findViewById(R.id.minimum);
        minimumLayout           = findViewById(R.id.minimumLayout);
        suspendingSwitch        = findViewById(R.id.suspending);
        birthingSwitch          = findViewById(R.id.birthing);
        birthOnText             = findViewById(R.id.birthOn);
        birthOnLayout           = findViewById(R.id.birthOnLayout);
        birthOffText            = findViewById(R.id.birthOff);
        birthOffLayout          = findViewById(R.id.birthOffLayout);
        birthCurrentText        = findViewById(R.id.birthCurrent);
        birthCurrentLayout      = findViewById(R.id.birthCurrentLayout);
        weekingSwitch           = findViewById(R.id.weeking);
        weekText                = findViewById(R.id.week);
        weekLayout              = findViewById(R.id.weekLayout);

        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                // addDose returns the new dose's index, which is logged and passed to the time
                // dialog. onTimeSet later gets that index back, stores the time and re-sorts the
                // doses, so the new dose may end up at another position.
                int doseIndex = medication.addDose();

                Analytics.from(MedicationActivity2.this).logEvent("medication_dose_add", medicationIndex, doseIndex);

                // Refreshing before the dialog opens puts the new dose in the list and hides the
                // empty hint.
                updateViews();

                TimeDialog.newInstance(doseIndex, medication.getDose(doseIndex).getTime())
                        .show(getSupportFragmentManager(), "time");
            }
        });

        pillView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shape, size and colour are edited in PillActivity2; when the user returns,
                // onResume repaints the pill here.
                Intent intent = new Intent(getBaseContext(), PillActivity2.class);
                intent.putExtra("medication", medicationIndex);
                startActivity(intent);
            }
        });

        nameText.addTextChangedListener(new TextWatcher() {
            // Each edit goes straight into the model. updateViews calls setText on this field,
            // which fires this watcher too and writes the same name back.
            public void afterTextChanged(Editable name) {
                String nameString = name.toString();

                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setName(nameString);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // Switch listeners store the flag and repaint, so the matching section appears or
        // disappears. updateViews sets every switch from the model; a listener fires there only
        // when a switch differs from the stored value, and it then writes that same value back.
        endingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setEnding(checked);
                updateViews();
            }
        });
        endLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CompactDate date = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getEnd();
                // A stored end date equal to a default-constructed CompactDate is replaced by
                // today's date, so the picker opens on today.
                if (date.sameAs(new CompactDate())) {
                    date = CompactDate.newToday();
                }

                // The picker gets year, month and day as arguments and returns the chosen date
                // through onDateSelected.
                DatePickerFragment fragment = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("year",   date.getYear());
                bundle.putInt("month",  date.getMonth());
                bundle.putInt("day",    date.getDay());
                fragment.setArguments(bundle);

                fragment.show(getSupportFragmentManager(), "end");
            }
        });

        trackingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setTracking(checked);
                updateViews();
            }
        });
        currentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                float currentValue = medication.getCurrent();

                // onRefill does not read the dose index -1; it branches only on the action, and
                // SET_CURRENT stores the value through setCurrent.
                RefillDialog.newInstance(-1, RefillDialog.RefillAction.SET_CURRENT, currentValue)
                        .show(getSupportFragmentManager(), "current");
            }
        });
        minimumLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                float minimumValue = medication.getMinimum();

                // Same dialog, but with SET_MINIMUM, so onRefill stores the result through
                // setMinimum.
                RefillDialog.newInstance(-1, RefillDialog.RefillAction.SET_MINIMUM, minimumValue)
                        .show(getSupportFragmentManager(), "minimum");
            }
        });

        suspendingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setSuspended(checked);
                updateViews();
            }
        });

        birthingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setBirthing(checked);
                updateViews();
            }
        });

        birthOnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                int birthValue = medication.getBirthOn();

                // The birth type tells onBirthSet which of the three values to update; the ON, OFF
                // and CURRENT rows open the same dialog with the same last two arguments.
                BirthDialog.newInstance(BirthDialog.BirthType.ON, birthValue, 1, 100)
                        .show(getSupportFragmentManager(), "birthOn");
            }
        });
        birthOffLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                int birthValue = medication.getBirthOff();

                BirthDialog.newInstance(BirthDialog.BirthType.OFF, birthValue, 1, 100)
                        .show(getSupportFragmentManager(), "birthOff");
            }
        });
        birthCurrentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                int birthValue = medication.getBirthCurrent();

                BirthDialog.newInstance(BirthDialog.BirthType.CURRENT, birthValue, 1, 100)
                        .show(getSupportFragmentManager(), "birthCurrent");
            }
        });

        weekingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setWeeking(checked);
                updateViews();
            }
        });
        weekLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                Weekend2 weekendValue = medication.getWeek();

                WeekDialog weekDialog = new WeekDialog();

                Bundle bundle = new Bundle();
                // The week goes to the dialog in its toString form under "week"; the chosen value
                // comes back as a Weekend2 through onWeekSet.
                bundle.putString("week", weekendValue.toString());

                weekDialog.setArguments(bundle);

                weekDialog.show(getSupportFragmentManager(), "week");
            }
        });

        // Swiping a dose row to the right deletes that dose; dragging is off, since no drag
        // directions are given and onMove returns false.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Figure out which item was swiped
                int position = viewHolder.getAdapterPosition();

                // The adapter position is used directly as the dose index; updateViews then
                // rebuilds the list through notifyDataSetChanged.
                ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).removeDose(position);

                Analytics.from(MedicationActivity2.this).logEvent("medication_dose_remove", medicationIndex, position);

                // Update the UI
                updateViews();
            }

            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // While a swipe is in progress, a red rectangle is painted from the row's left
                // edge to the swipe offset dX, with the delete icon at the left.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    Paint p = new Paint();
                    p.setColor(Color.RED);

                    Drawable icon = getResources().getDrawable(R.drawable.ic_recycler_white_32dp);

                    View itemView = viewHolder.itemView;

                    canvas.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);

                    // The icon is a 32 dp square centred vertically on the row. At density 2.0 and
                    // a 120 px row it is 64 px wide and runs from top+28 to top+92, which is 60 ±
                    // 32.
                    icon.setBounds(
                                    itemView.getLeft(),
                                    itemView.getTop() + itemView.getHeight() / 2 - (int) dpToPx(MedicationActivity2.this, 16),
                                    itemView.getLeft() + (int) dpToPx(MedicationActivity2.this, 32),
                                    itemView.getTop() + itemView.getHeight() / 2 + (int) dpToPx(MedicationActivity2.this, 16));
                    icon.draw(canvas);

                    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }).attachToRecyclerView(doseRecycler);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll change asks for focus on the pill view.
                pillView.requestFocus();
            }
        });

        // Any MSG_TAKE broadcast repaints the screen from the model, so changes made elsewhere
        // show up while this screen is in front.
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateViews();
            }
        };
    }

    @Override
    public void onPause() {
        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);

        if (medication.getName().isEmpty()) {
            medication.setName(getString(R.string.v2_medication_nameAutogenerated) + " " + (medicationIndex + 1));
        }

        // removeEmptyDoses tidies the dose list as the screen is left, after the name is settled.
        medication.removeEmptyDoses();

        // This pairs with the registration in onResume, so the receiver is registered at most once
        // at a time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repainting before registering makes the screen show the current model, including changes
        // made in PillActivity2 or while paused.
        updateViews();

        IntentFilter filter = new IntentFilter("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, filter);
    }

    /**
     * The single refresh point: it reads the medication again and pushes every value into the
     * views. The model builds the end, current and minimum summaries from the base context; the
     * birth integers are shown by string concatenation.
     */
    public final void updateViews() {
        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);

        pillView.setSize(     medication.getSize());
        pillView.setShape(    medication.getShape());
        pillView.setColor(    medication.getColor());

        nameText.setText(     medication.getName());
        endingSwitch.setChecked(medication.isEnding());
        endText.setText(      medication.getEndSummary(getBaseContext()));
        trackingSwitch.setChecked(medication.isTracking());
        currentText.setText(  medication.getCurrentSummary(getBaseContext()));
        minimumText.setText(  medication.getMinimumSummary(getBaseContext()));
        suspendingSwitch.setChecked(medication.isSuspended());
        birthingSwitch.setChecked(medication.isBirthing());
        birthOnText.setText(  "" + medication.getBirthOn());
        birthOffText.setText( "" + medication.getBirthOff());
        birthCurrentText.setText("" + medication.getBirthCurrent());
        weekingSwitch.setChecked(medication.isWeeking());
        weekText.setText(     medication.getWeek().toLocalizedString(this));

        // Show either Doses or empty hint
        emptyText.setVisibility(medication.getDoseCount() == 0 ? View.VISIBLE : View.GONE);
        doseRecycler.setVisibility(medication.getDoseCount() > 0 ? View.VISIBLE : View.GONE);

        // Each optional section is visible only while its switch is on: current and minimum both
        // follow tracking, and the three birth rows follow birthing.
        endLayout.setVisibility(medication.isEnding() ? View.VISIBLE : View.GONE);
        currentLayout.setVisibility(medication.isTracking() ? View.VISIBLE : View.GONE);
        minimumLayout.setVisibility(medication.isTracking() ? View.VISIBLE : View.GONE);
        birthOnLayout.setVisibility(medication.isBirthing() ? View.VISIBLE : View.GONE);
        birthOffLayout.setVisibility(medication.isBirthing() ? View.VISIBLE : View.GONE);
        birthCurrentLayout.setVisibility(medication.isBirthing() ? View.VISIBLE : View.GONE);
        weekLayout.setVisibility(medication.isWeeking() ? View.VISIBLE : View.GONE);

        // Update the recycler adapter
        doseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onColorSelected(PillColor color) {
        color.toString();

        // The colour is stored and set on the pill view at once; updateViews then sets it again
        // along with everything else.
        ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setColor(color);

        pillView.setColor(color);

        updateViews();
    }

    @Override
    public void onDateSelected(CompactDate date) {
        date.toString();
        // The chosen date becomes the end date; endText then shows the model's end summary for it.
        ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setEnd(date);

        updateViews();
    }

    @Override
    public void onQuantitySelected(int doseIndex, PillQuantity quantity) {
        quantity.toString();

        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
        medication.getDose(doseIndex).setQuantity(quantity);

        updateViews();

        // The quantity is stored and shown first. Only CUSTOM opens a second dialog for the custom
        // text, keyed by the dose index under "position"; its result arrives in onCustomSet.
        if (quantity == PillQuantity.CUSTOM) {
            String custom = medication.getDose(doseIndex).getCustom();

            EditCustomDialogFragment customFragment = new EditCustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", doseIndex);
            bundle.putString("custom", custom);
            customFragment.setArguments(bundle);
            customFragment.show(getSupportFragmentManager(),"custom");
        }
    }

    @Override
    public void onCustomSet(int doseIndex, String custom) {
        // Completes the CUSTOM quantity path by saving the text on the same dose.
        ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getDose(doseIndex).setCustom(custom);

        updateViews();
    }

    @Override
    public void onTimeSet(int doseIndex, CompactTime time) {
        time.toString();

        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
        medication.getDose(doseIndex).setTime(time);
        // Doses are re-sorted after every time change, so doseIndex no longer points at this dose
        // after this line; the list is redrawn in the new order.
        medication.sortDoses();

        updateViews();
    }

    @Override
    public void onRefill(int doseIndex, RefillDialog.RefillAction refillAction, float refillValue) {
        refillAction.toString();

        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);

        // Only SET_CURRENT and SET_MINIMUM change the model; any other action only repaints.
        if (refillAction == RefillDialog.RefillAction.SET_CURRENT) {
            medication.setCurrent(refillValue);
        } else if (refillAction == RefillDialog.RefillAction.SET_MINIMUM) {
            medication.setMinimum(refillValue);
        }

        updateViews();
    }

    @Override
    public void onBirthSet(BirthDialog.BirthType birthType, int birthValue) {
        birthType.name();

        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);

        // The value goes to the on, off or current field according to the type of the dialog that
        // returned it.
        if (birthType == BirthDialog.BirthType.ON) {
            medication.setBirthOn(birthValue);
        } else if (birthType == BirthDialog.BirthType.OFF) {
            medication.setBirthOff(birthValue);
        } else if (birthType == BirthDialog.BirthType.CURRENT) {
            medication.setBirthCurrent(birthValue);
        }

        updateViews();
    }

    @Override
    public void onWeekSet(Weekend2 weekend) {
        weekend.toString();

        // The returned week replaces the stored one; weekText then shows its localized form.
        ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).setWeek(weekend);

        updateViews();
    }

    /**
     * Converts density-independent pixels using the display density: 16 dp at density 2.0 is 32
     * px. The result is a float, and the callers above cast it to int, which truncates.
     */
    public static float dpToPx(MedicationActivity2 activity, float valueInDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }
}
