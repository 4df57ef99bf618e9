/*
 * Fills a list with one pill preview for each PillSize2 value, each drawn as a white circle at
 * that size, for the medication at the given index. Each row's tap goes to a click listener that
 * holds both this adapter and the row's view holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.v2.activity.PillActivity2;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;
import com.obvavia.pillreminder.v2.view.PillView2;

public class PillSizeAdapter extends RecyclerView.Adapter {

    public PillActivity2 activity;
    public int medicationIndex;

    public static class PillViewHolder extends RecyclerView.ViewHolder {

        public PillView2 pillView;

        public PillViewHolder(View view) {
            super(view);
            // The inflated layout must contain a view with id pill, or pillView stays null and the
            // binds below fail.
            this.pillView = view.findViewById(R.id.pill);
        }
    }

    public PillSizeAdapter(final PillActivity2 activity, int medicationIndex) {
        this.activity = activity;
        this.medicationIndex = medicationIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.v2_activity_pill_pill, parent, false);
        PillViewHolder holder = new PillViewHolder(view);
        // The listener is set once per holder and receives the holder rather than a position,
        // since holders are reused for different rows.
        holder.pillView.setOnClickListener(new PillSizeClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PillViewHolder holder = (PillViewHolder) viewHolder;
        PillSize2 size = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getSize();
        // The row position indexes straight into the enum order, so row 0 shows the first
        // PillSize2 constant; getItemCount keeps positions in range.
        holder.pillView.setSize(PillSize2.values()[position]);
        holder.pillView.setShape(PillShape2.CIRCLE);
        holder.pillView.setColor(PillColor.WHITE);
    }

    @Override
    public int getItemCount() {
        return PillSize2.values().length;
    }
}
