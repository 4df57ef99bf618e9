/*
 * Binds each row to the medication at the same index of the schedule held by ReminderStorage, and
 * takes the row count from that same schedule, so rows and medications match as long as
 * notifyDataSetChanged follows every change. Each row shows a read-only pill, the name, the stock
 * summary and a low-stock label. Taps on the whole row go to a RefillClickListener made once per
 * holder, which can read the index through getMedicationId.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.view.PillView2;

/**
 * Lists every medication of the schedule with its stock; a stock below its minimum is marked low.
 */
public class RefillAdapter extends RecyclerView.Adapter {

    public RefillFragment2 fragment;

    public RefillAdapter(RefillFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return ReminderStorage.instance.reminder.getSchedule().getMedicationCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        RefillItem holder = (RefillItem) holder0;
        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(position);
        holder.pillView.setSize(medication.getSize());
        holder.pillView.setShape(medication.getShape());
        holder.pillView.setColor(medication.getColor());
        // A non-clickable pill view does not take the touch, so a tap on the pill still reaches
        // the row's click listener.
        holder.pillView.setClickable(false);
        holder.nameText.setText(medication.getName());
        holder.currentText.setText(medication.getCurrentSummary(holder.itemView.getContext()));
        // GONE rather than INVISIBLE, so an unmarked row takes no space for the label.
        holder.lowText.setVisibility(medication.isBelow() ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        RefillItem holder = new RefillItem(ViewInflater.inflate(parent, R.layout.v2_fragment_refill_item, parent, false));
        // The listener is made once per holder, not per bind, so it must find its row's position
        // when the tap happens.
        holder.itemView.setOnClickListener(new RefillClickListener(this, holder));
        return holder;
    }

    public static class RefillItem extends RecyclerView.ViewHolder {

        public PillView2 pillView;
        public TextView nameText;
        public TextView currentText;
        public TextView lowText;

        public RefillItem(View itemView) {
            super(itemView);
            pillView = itemView.findViewById(R.id.pill);
            nameText = itemView.findViewById(R.id.name);
            currentText = itemView.findViewById(R.id.current);
            lowText = itemView.findViewById(R.id.low);
        }

        /**
         * The row's index in the schedule, as every medication is listed.
         */
        public int getMedicationId() {
            // Can be RecyclerView.NO_POSITION (-1) while the adapter's data is being changed.
            return getAdapterPosition();
        }
    }
}
