/*
 * Applies the tapped shape to the medication being edited, then redraws the pill preview.
 */
package unnamed;

import android.view.View;

import com.obvavia.pillreminder.v2.model.PillShape2;

public class PillClickListener implements View.OnClickListener {
    public final PillShapeAdapter parent;
    public final PillShapeAdapter.PillViewHolder shapeChoice;

    public PillClickListener(PillShapeAdapter pillShapeAdapter, PillShapeAdapter.PillViewHolder pillViewHolder) {
        this.parent = pillShapeAdapter;
        this.shapeChoice = pillViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The row's adapter position indexes PillShape2.values(), so the rows must list shapes in
        // enum order; for example, the third row sets the third constant.
        PillShape2 shape = PillShape2.values()[shapeChoice.getAdapterPosition()];
        // The adapter's medicationIndex picks which scheduled medication in the shared schedule is
        // changed.
        ReminderStorage.instance.reminder.getSchedule().getMedication(this.parent.medicationIndex).setShape(shape);
        // Refreshes only after the write, so the preview shows the new shape.
        this.parent.activity.refreshPill();
    }
}
