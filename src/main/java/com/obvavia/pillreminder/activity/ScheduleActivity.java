/*
 * Shows each medication's schedule in a RecyclerView filled by ScheduleAdapter and applies
 * quantity choices made in PillQuantityDialog and PillCustomQuantityDialog, which report back
 * through this activity's listener methods. A regular quantity is written straight into that part
 * of the medication's default day, while CUSTOM opens a second dialog whose text result is stored
 * with setCustom. Each change redraws one row and calls forgetTaken on the dashboard, and
 * ReminderNotifier saves the data when the activity pauses.
 */
package com.obvavia.pillreminder.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillQuantity;

import unnamed.AppState;
import unnamed.PillCustomQuantityDialog;
import unnamed.PillQuantityDialog;
import unnamed.ReminderNotifier;
import unnamed.ScheduleAdapter;

public class ScheduleActivity extends AppCompatActivity implements PillQuantityDialog.QuantityListener, PillCustomQuantityDialog.CustomQuantityListener {
    public RecyclerView scheduleList;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    public NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        ReminderNotifier.INSTANCE.openStartScreen(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scrollView = findViewById(R.id.scroll);
        scheduleList = findViewById(R.id.recyclerSchedule);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        scheduleList.setLayoutManager(layoutManager);
        adapter = new ScheduleAdapter(this);
        scheduleList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole list is rebuilt on every resume; post delays the scroll until after the
        // pending layout pass, so fullScroll works on the rebuilt content and the view starts at
        // the top.
        adapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on every pause, so quantity changes made in the dialogs are kept.
        ReminderNotifier.INSTANCE.saveReminderData(this);
    }

    @Override
    public void onQuantityChosen(int medicationIndex, int partIndex, int quantityIndex) {
        // user actually selected custom quantity
        if(PillQuantity.values()[quantityIndex] == PillQuantity.CUSTOM) {
            PillCustomQuantityDialog dialog = new PillCustomQuantityDialog();
            Bundle args = new Bundle();
            args.putInt("medicationPosition", medicationIndex);
            args.putInt("partPosition", partIndex);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "PillQuantityCustomDialog");
        } else {// user selected quantity other than custom
            // set part to quantity they selected
            AppState.instance.pillReminder.getSchedule(medicationIndex).getDefaultDay().getPart(PartOfDay.values()[partIndex]).setQuantity(PillQuantity.values()[quantityIndex]);

            // refresh recycler view
            adapter.notifyItemRangeChanged(medicationIndex, 1, null);

            // Called after each quantity change, here and in onCustomQuantityChosen.
            AppState.instance.pillReminder.getDashboard().forgetTaken();
        }
    }

    @Override
    public void onCustomQuantityChosen(int medicationIndex, int partIndex, String quantityCustom) {
        // set part to custom amount
        AppState.instance.pillReminder.getSchedule(medicationIndex).getDefaultDay().getPart(PartOfDay.values()[partIndex]).setCustom(quantityCustom);

        // refresh recycler view
        adapter.notifyItemRangeChanged(medicationIndex, 1, null);

        AppState.instance.pillReminder.getDashboard().forgetTaken();
    }
}
