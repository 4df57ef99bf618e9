/*
 * Shows the stored medication schedule as a list and lets the user add, reorder and remove
 * medications. Each edit goes straight into the shared schedule held by ReminderStorage.instance,
 * and refreshViews then makes the visible widgets match it. onCreate wires the views, click
 * listeners and an ItemTouchHelper. onResume calls refreshViews, so edits made in
 * MedicationActivity2 show when the user comes back. Analytics events are logged for interactions,
 * additions and removals.
 */
package com.obvavia.pillreminder.v2.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.Schedule2;

import unnamed.Analytics;
import unnamed.MedicationListAdapter;
import unnamed.ReminderStorage;

public class ScheduleActivity2 extends BaseActivity2 {

    public Button interactionsButton;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public MedicationListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public FloatingActionButton addButton;

    public static final String TAG = ScheduleActivity2.class.getSimpleName();

    /**
     * Converts density-independent pixels to screen pixels by multiplying by the display density.
     * For example, 16dp at density 2.0 gives 32px.
     */
    public static float dpToPx(ScheduleActivity2 activity, float dp) {
        return dp * activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Visibility follows the medication count: 0 shows only the empty view, 1 shows the list, and
     * 2 or more also shows the interactions button. A full adapter refresh follows because
     * removals and outside edits can change any row.
     */
    public final void refreshViews() {
        Schedule2 schedule = ReminderStorage.instance.reminder.getSchedule();
        interactionsButton.setVisibility(schedule.getMedicationCount() >= 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(schedule.getMedicationCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(schedule.getMedicationCount() > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_schedule);

        // Kept in a local because inside the anonymous listeners below, this refers to the
        // listener, not the activity.
        final ScheduleActivity2 activity = this;

        interactionsButton = findViewById(R.id.interactions);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler);

        adapter = new MedicationListAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        addButton = findViewById(R.id.add);

        interactionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.drugs.com/drug_interactions.html"));
                // Starts the browser only if some app can handle the view intent, which avoids an
                // ActivityNotFoundException. The analytics event is logged either way.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                Analytics.from(activity).logEvent("report_interactions");
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty medication is added to the schedule first, and its index is passed as
                // the "medication" extra so the editor opens that entry.
                int index = ReminderStorage.instance.reminder.getSchedule().addMedication();
                Analytics.from(activity).logEvent("medication_add", index);
                Intent intent = new Intent(getBaseContext(), MedicationActivity2.class);
                intent.putExtra("medication", index);
                startActivity(intent);
            }
        });

        // drag up/down to reorder, swipe right to remove
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position is used directly as the schedule index, so list order and
                // schedule order must stay the same.
                int index = viewHolder.getAdapterPosition();
                ReminderStorage.instance.reminder.getSchedule().removeMedication(index);
                Analytics.from(activity).logEvent("medication_remove", index);
                // A full refresh is needed here and not just a row removal, because the count may
                // drop to 0 or 1 and change which views are visible.
                refreshViews();
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromIndex = from.getAdapterPosition();
                int toIndex = to.getAdapterPosition();
                // The schedule is reordered before the adapter is notified, so rows rebound during
                // the animation read the new order. Returning true accepts the move.
                ReminderStorage.instance.reminder.getSchedule().moveMedication(fromIndex, toIndex);
                adapter.notifyItemMoved(fromIndex, toIndex);
                return true;
            }

            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only swipes get a background; drags are drawn by the default behaviour alone.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    Paint p = new Paint();
                    p.setColor(Color.RED);
                    Drawable icon = getResources().getDrawable(R.drawable.ic_recycler_white_32dp);
                    View itemView = viewHolder.itemView;
                    // Paints red from the item's left edge up to the current swipe offset, which
                    // exposes more red the further the row is pulled.
                    canvas.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                    // Bounds give a 32dp square icon at the item's left edge, centred vertically:
                    // top is the middle minus 16dp and bottom is the middle plus 16dp.
                    icon.setBounds(itemView.getLeft(),
                            itemView.getTop() + itemView.getHeight()/2 - (int)dpToPx(activity,16),
                            itemView.getLeft() + (int)dpToPx(activity,32),
                            itemView.getTop() + itemView.getHeight()/2 + (int)dpToPx(activity,16));
                    icon.draw(canvas);
                }
                // Called last so the swiped row is translated and drawn over the background
                // painted above.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }
}
