/*
 * Lists every PillShape2 value, one per row, each drawn as a large white pill for the medication
 * at medicationIndex in the shared schedule. Holders are built from the pill row layout, and each
 * gets a PillClickListener that receives both this adapter and the holder.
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

public class PillShapeAdapter extends RecyclerView.Adapter {

    public PillActivity2 activity;
    /**
     * Index of the medication in the shared schedule that this adapter is bound to.
     */
    public int medicationIndex;

    public PillShapeAdapter(PillActivity2 activity, int medicationIndex) {
        this.activity = activity;
        this.medicationIndex = medicationIndex;
    }

    @Override
    public int getItemCount() {

        // One row per enum value, so a position maps directly to PillShape2.values()[position].
        return PillShape2.values().length;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PillViewHolder viewHolder = (PillViewHolder) holder;
        ReminderStorage.instance
                .reminder.getSchedule().getMedication(medicationIndex).getShape();

        viewHolder.pillView.setSize(PillSize2.LARGE);
        viewHolder.pillView.setShape(PillShape2.values()[position]);
        viewHolder.pillView.setColor(PillColor.WHITE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent,R.layout.v2_activity_pill_pill, parent, false);
        PillViewHolder viewHolder = new PillViewHolder(view);
        // The listener is attached once per holder when it is created, not on each bind.
        viewHolder.pillView.setOnClickListener(new PillClickListener(this, viewHolder));
        return viewHolder;
    }

    public static class PillViewHolder extends RecyclerView.ViewHolder {

        public PillView2 pillView;

        public PillViewHolder(View itemView) {
            super(itemView);
            pillView = itemView.findViewById(R.id.pill);
        }

    }

}
