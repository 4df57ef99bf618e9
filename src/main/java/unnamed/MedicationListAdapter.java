/*
 * Lists the shared reminder's scheduled medications. Each row shows a pill drawn from the
 * medication's size, shape and colour, its name, and text summaries of its doses and its end. Rows
 * read ReminderStorage on every bind, so they follow schedule edits once the list is rebound. A
 * tap on a row goes to a MedicationClickListener that holds this adapter and the row's holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.view.PillView2;

/**
 * One row per medication of the schedule: its pill, name, dose times and end.
 */
public class MedicationListAdapter extends RecyclerView.Adapter {

    /**
     * Used only to format the dose and end summaries, because the rows are inflated from their
     * parent.
     */
    public Context context;

    public MedicationListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ReminderStorage.instance.reminder.getSchedule().getMedicationCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        MedicationViewHolder holder = (MedicationViewHolder) holder0;
        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(position);
        // Every pill property is set on each bind, because a recycled holder still shows the
        // previous medication's pill.
        holder.pillView.setSize(medication.getSize());
        holder.pillView.setShape(medication.getShape());
        holder.pillView.setColor(medication.getColor());
        holder.nameText.setText(medication.getName());
        holder.dosesText.setText(medication.getDoseSummary(context));
        holder.endText.setText(medication.getEndSummary(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MedicationViewHolder holder = new MedicationViewHolder(ViewInflater.inflate(parent, R.layout.v2_activity_schedule_medication, parent, false));
        // Set once per holder rather than on every bind, because the listener gets the holder, and
        // the holder's current position can be read at tap time.
        holder.itemView.setOnClickListener(new MedicationClickListener(this, holder));
        return holder;
    }

    public static class MedicationViewHolder extends RecyclerView.ViewHolder {

        public PillView2 pillView;
        public TextView nameText;
        public TextView dosesText;
        public TextView endText;

        public MedicationViewHolder(View itemView) {
            super(itemView);
            pillView = itemView.findViewById(R.id.pill);
            // Taps on the pill go to the row.
            pillView.setClickable(false);
            nameText = itemView.findViewById(R.id.name);
            dosesText = itemView.findViewById(R.id.doses);
            endText = itemView.findViewById(R.id.end);
        }

        /**
         * The medication index is the row's current adapter position, which is
         * RecyclerView.NO_POSITION while the row is not bound to the adapter.
         */
        public int getMedication() {
            return getAdapterPosition();
        }
    }
}
