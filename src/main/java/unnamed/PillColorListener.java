/*
 * Click handler for one colour cell. The cell's adapter position picks the PillColor by ordinal,
 * and that colour is stored on the medication the adapter is editing in ReminderStorage. The
 * activity then redraws its pill.
 */
package unnamed;

import android.view.View;

import com.obvavia.pillreminder.model.PillColor;

public class PillColorListener implements View.OnClickListener {
    public final PillColorAdapter parent;
    public final PillColorAdapter.PillViewHolder colorChoice;

    public PillColorListener(PillColorAdapter pillColorAdapter, PillColorAdapter.PillViewHolder pillViewHolder) {
        this.parent = pillColorAdapter;
        this.colorChoice = pillViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Works only while the cell order matches the PillColor declaration order.
        PillColor color = PillColor.values()[colorChoice.getAdapterPosition()];
        ReminderStorage.instance.reminder.getSchedule().getMedication(this.parent.medicationIndex).setColor(color);
        this.parent.activity.refreshPill();
    }
}
