/*
 * Lets the user choose size, shape and colour for one medication, picked by the "medication" extra
 * (0 when it is absent). Each of three horizontal lists gets an adapter bound to that index. On
 * every resume, refreshPill copies the stored shape, size and colour into the preview pill.
 */
package com.obvavia.pillreminder.v2.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.view.PillView2;

import unnamed.PillColorAdapter;
import unnamed.PillShapeAdapter;
import unnamed.PillSizeAdapter;
import unnamed.ReminderStorage;

public class PillActivity2 extends BaseActivity2 {

    public static final String TAG = PillActivity2.class.getSimpleName();

    /**
     * Index into the stored schedule, shared with the three adapters; the medication is looked up
     * again on each refresh.
     */
    public int medicationIndex;

    public PillView2 pillView;

    public RecyclerView sizeRecycler;
    public PillSizeAdapter sizeAdapter;
    public LinearLayoutManager sizeLayoutManager;
    public RecyclerView shapeRecycler;
    public PillShapeAdapter shapeAdapter;
    public LinearLayoutManager shapeLayoutManager;
    public RecyclerView colorRecycler;
    public PillColorAdapter colorAdapter;
    public LinearLayoutManager colorLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        medicationIndex = getIntent().getIntExtra("medication", 0);

        setContentView(R.layout.v2_activity_pill);

        pillView        = findViewById(R.id.pill);

        sizeRecycler    = findViewById(R.id.recycler_size);
        shapeRecycler   = findViewById(R.id.recycler_shape);
        colorRecycler   = findViewById(R.id.recycler_color);

        // All three adapters get the activity and the same index, so they work on the medication
        // the preview shows.
        sizeAdapter     = new PillSizeAdapter(this, medicationIndex);
        shapeAdapter    = new PillShapeAdapter(this, medicationIndex);
        colorAdapter    = new PillColorAdapter(this, medicationIndex);

        sizeRecycler.setAdapter(sizeAdapter);
        shapeRecycler.setAdapter(shapeAdapter);
        colorRecycler.setAdapter(colorAdapter);

        sizeLayoutManager   = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        shapeLayoutManager  = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        colorLayoutManager  = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        sizeRecycler.setLayoutManager(sizeLayoutManager);
        shapeRecycler.setLayoutManager(shapeLayoutManager);
        colorRecycler.setLayoutManager(colorLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshPill();
    }

    /**
     * Reads the medication again through ReminderStorage.instance and sets shape, size and colour
     * on the preview; it changes nothing in the model.
     */
    public void refreshPill() {
        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);

        pillView.setShape(medication.getShape());
        pillView.setSize(medication.getSize());
        pillView.setColor(medication.getColor());
    }
}
