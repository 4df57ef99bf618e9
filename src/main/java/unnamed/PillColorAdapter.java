/*
 * RecyclerView adapter that lists pill colors as large circular pill previews for one medication
 * index. Each row's pill view gets a click listener built from this adapter and that row's holder.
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

public class PillColorAdapter extends RecyclerView.Adapter {

    public PillActivity2 activity;
    public int medicationIndex;

    public PillColorAdapter(PillActivity2 activity, int medicationIndex) {
        this.activity = activity;
        this.medicationIndex = medicationIndex;
    }

    @Override
    public int getItemCount() {
        // The last PillColor constant is left out: with five constants, positions 0 to 3 are
        // shown, and onBindViewHolder indexes values() by position.
        return PillColor.values().length - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PillViewHolder pillViewHolder = (PillViewHolder) holder;
        PillColor pillColor = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getColor();

        // Size and shape are set on every bind, so a recycled row always shows a large circle in
        // the color of its position.
        pillViewHolder.pillView.setSize(PillSize2.LARGE);
        pillViewHolder.pillView.setShape(PillShape2.CIRCLE);
        pillViewHolder.pillView.setColor(PillColor.values()[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.v2_activity_pill_pill, parent, false);

        final PillViewHolder pillViewHolder = new PillViewHolder(view);
        pillViewHolder.pillView.setOnClickListener(new PillColorListener(this, pillViewHolder));
        return pillViewHolder;
    }

    public static class PillViewHolder extends RecyclerView.ViewHolder {

        public PillView2 pillView;

        public PillViewHolder(View itemView) {
            super(itemView);
            // The pill view is looked up once per holder and reused on each bind.
            pillView = itemView.findViewById(R.id.pill);
        }
    }
}
