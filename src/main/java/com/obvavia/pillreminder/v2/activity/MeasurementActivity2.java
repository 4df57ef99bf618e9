/*
 * Records one measurement value for a product picked from the shared reminder's measurement
 * catalog, which is listed in a RecyclerView. The time comes from a TimeDialog, whose result
 * arrives through onTimeSet, and defaults to the moment the screen was created. OK saves a
 * Measurement2 under today's date, logs an event and closes the screen. Swiping a row to the right
 * deletes that product from the catalog, and onChildDraw paints a red strip with an icon behind
 * the row while it is swiped. When the catalog is empty on creation, two default products are
 * added to it.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.model.Measurement2;
import com.obvavia.pillreminder.v2.model.MeasurementProduct2;
import com.obvavia.pillreminder.v2.model.PillReminder2;

import unnamed.Analytics;
import unnamed.MeasurementAdapter2;
import unnamed.ReminderStorage;
import unnamed.TaskLauncher;
import unnamed.TimeDialog;

public class MeasurementActivity2 extends BaseActivity2 implements TimeDialog.TimeSelectedListener {
    public static final String TAG = MeasurementActivity2.class.getSimpleName();

    /**
     * Both the time label and the saved measurement use this value, and only onTimeSet replaces it
     * after creation.
     */
    public CompactTime selectedTime = CompactTime.newNow();

    public TextView timeText;
    public RecyclerView recycler;
    public MeasurementAdapter2 adapter;
    public LinearLayoutManager layoutManager;
    public ImageButton addButton;
    public EditText valueInput;
    public Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_measurement);
        timeText = findViewById(R.id.time);
        recycler = findViewById(R.id.recycler);
        adapter = new MeasurementAdapter2(this);
        recycler.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        addButton = findViewById(R.id.add);
        valueInput = findViewById(R.id.value);
        okButton = findViewById(R.id.ok);

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is passed to the dialog, but onTimeSet does not read the code it
                // gets back.
                TimeDialog timeDialog = TimeDialog.newInstance(0, selectedTime);
                timeDialog.show(getSupportFragmentManager(), "time");
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products are added on the next screen, and onResume refreshes the adapter so
                // they are listed on return.
                Intent intent = new Intent(getBaseContext(), ProductActivity2.class);
                startActivity(intent);
            }
        });

        final MeasurementActivity2 activity = this;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompactDate today = CompactDate.newToday();
                int selectedPosition = adapter.getSelectedPosition();
                String textValue = valueInput.getText().toString();
                // A selected position of -1 means no product is chosen, so nothing is saved and
                // the screen stays open. An empty value cancels the same way, and any other text
                // is stored unparsed.
                if (adapter.getSelectedPosition() == -1) {
                    return;
                }
                if (textValue.isEmpty()) {
                    return;
                }

                PillReminder2 reminder = ReminderStorage.instance.reminder;
                // The adapter position is used directly as a catalog index, so the list rows must
                // follow catalog order.
                MeasurementProduct2 selectedProduct = reminder.getCatalog().getProduct(selectedPosition);
                Measurement2 measurement = new Measurement2(selectedTime, selectedProduct, textValue);
                // The measurement is always filed under the current date, and selectedTime
                // supplies only its time of day.
                reminder.getMeasurements().getDay(today).addMeasurement(measurement);

                Analytics.from(activity).logEvent("measurement_add", 0, -1);
                TaskLauncher.startTask();
                MeasurementActivity2.this.finish();
            }
        });

        // Swiping a product to the right removes it from the catalog
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The whole list is refreshed after removal because every row after the removed
                // one shifts up by one position.
                final int position = viewHolder.getAdapterPosition();
                ReminderStorage.instance.reminder.getCatalog().removeProduct(position);
                Analytics.from(activity).logEvent("product_remove", position);
                adapter.notifyDataSetChanged();
            }
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false turns down every move, and the callback was built with no drag
                // directions anyway.
                return false;
            }
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                // super.onChildDraw, which moves the row by dX, is called only inside this branch,
                // so drawing in other action states is skipped.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    Drawable icon = getResources().getDrawable(R.drawable.ic_recycler_white_32dp);
                    View itemView = viewHolder.itemView;
                    // The red strip spans from the row's left edge to dX, so it widens as the
                    // swipe goes further.
                    c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), paint);

                    // The icon is 32dp square, left-aligned and vertically centred. At density 2,
                    // with a row top of 100 and a height of 120, it spans 128 to 192 vertically
                    // and 64px horizontally.
                    icon.setBounds(
                            itemView.getLeft(), itemView.getTop() + itemView.getHeight() / 2 - (int) dpToPx(MeasurementActivity2.this, 16.0F),
                            itemView.getLeft() + (int) dpToPx(MeasurementActivity2.this, 32.0F), itemView.getTop() + itemView.getHeight() / 2 + (int) dpToPx(MeasurementActivity2.this, 16.0F));

                    // The clip keeps the icon inside the red strip that is already uncovered, and
                    // save/restore stops the clip from affecting the row drawn afterwards.
                    c.save();
                    c.clipRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                    icon.draw(c);
                    c.restore();

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }).attachToRecyclerView(recycler);

        PillReminder2 reminder = ReminderStorage.instance.reminder;
        // Because defaults are added only when the catalog is empty, swiping away every product
        // brings the two defaults back the next time this screen is created.
        if (reminder.getCatalog().getProductCount() == 0) {
            reminder.getCatalog().addProduct(new MeasurementProduct2(getString(R.string.v2_measurement_nameDefault), getString(R.string.v2_measurement_unitDefault)));
            reminder.getCatalog().addProduct(new MeasurementProduct2(getString(R.string.v2_measurement_nameMood), getString(R.string.v2_measurement_unitMood)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        timeText.setText(selectedTime.toLocalizedString(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeSet(int requestCode, CompactTime time) {
        selectedTime = time;
        timeText.setText(selectedTime.toLocalizedString(this));
        adapter.notifyDataSetChanged();
    }

    public static float dpToPx(MeasurementActivity2 activity, float dp) {
        // Multiplies by the screen's density factor, so 16dp becomes 32px at density 2.
        return dp * activity.getResources().getDisplayMetrics().density;
    }
}
