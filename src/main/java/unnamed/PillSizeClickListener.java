/*
 * Sets the pill size of the medication the parent adapter is editing when a size row is tapped,
 * then asks the parent's activity to redraw the pill.
 */
package unnamed;

import android.view.View;

import com.obvavia.pillreminder.v2.model.PillSize2;

public class PillSizeClickListener implements View.OnClickListener {
    public final PillSizeAdapter parent;
    public final PillSizeAdapter.PillViewHolder sizeChoice;

    public PillSizeClickListener(PillSizeAdapter pillSizeAdapter, PillSizeAdapter.PillViewHolder pillViewHolder) {
        this.parent = pillSizeAdapter;
        this.sizeChoice = pillViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The row position indexes PillSize2.values(), so the rows must be listed in the enum's
        // declaration order.
        PillSize2 size = PillSize2.values()[sizeChoice.getAdapterPosition()];
        ReminderStorage.instance.reminder.getSchedule().getMedication(this.parent.medicationIndex).setSize(size);
        this.parent.activity.refreshPill();
    }
}
