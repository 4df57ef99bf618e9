/*
 * Every count, bind and click reads the medication at medicationIndex from
 * ReminderStorage.instance afresh, so edits show once the adapter is notified. Each row shows the
 * dose time and a pill picture that uses the medication's size, shape and color and the dose's
 * quantity. Click listeners are set once per holder and read the position at click time, so a
 * recycled row opens the dialog for the dose it now shows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.activity.MedicationActivity2;
import com.obvavia.pillreminder.v2.model.ScheduleDose2;
import com.obvavia.pillreminder.v2.model.ScheduleMedication2;
import com.obvavia.pillreminder.v2.view.PillsView2;

/**
 * The doses of one medication. The time opens a TimeDialog, the pills a PillsCountDialog; both
 * answer to the activity with the dose index.
 */
public class DoseAdapter extends RecyclerView.Adapter {

    public MedicationActivity2 activity;
    public int medicationIndex;

    public DoseAdapter(MedicationActivity2 activity, int medicationIndex) {
        this.activity = activity;
        this.medicationIndex = medicationIndex;
    }

    @Override
    public int getItemCount() {
        // medicationIndex must name an existing medication of the schedule.
        return ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getDoseCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        DoseViewHolder holder = (DoseViewHolder) holder0;
        ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
        ScheduleDose2 dose = medication.getDose(position);
        holder.timeText.setText(dose.getTime().toLocalizedString(activity));
        // Size, shape and color come from the medication, and quantity and custom come from the
        // dose, so all rows share one look.
        holder.pillsView.setSize(medication.getSize());
        holder.pillsView.setShape(medication.getShape());
        holder.pillsView.setColor(medication.getColor());
        holder.pillsView.setQuantity(dose.getQuantity());
        holder.pillsView.setCustom(dose.getCustom());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DoseViewHolder holder = new DoseViewHolder(ViewInflater.inflate(parent, R.layout.v2_activity_medication_dose, parent, false));
        holder.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time because the holder may have moved since it was bound.
                int index = holder.getAdapterPosition();
                ScheduleDose2 dose = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex).getDose(index);
                // The dose's current time is handed to the dialog with its index.
                TimeDialog.newInstance(index, dose.getTime()).show(activity.getSupportFragmentManager(), "time");
            }
        });
        holder.pillsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                ScheduleMedication2 medication = ReminderStorage.instance.reminder.getSchedule().getMedication(medicationIndex);
                // Passes the medication's look and the dose's current quantity along with the
                // index.
                PillsCountDialog.newInstance(index, medication.getSize(), medication.getShape(), medication.getColor(), medication.getDose(index).getQuantity())
                        .show(activity.getSupportFragmentManager(), "quantity");
            }
        });
        return holder;
    }

    public static class DoseViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public PillsView2 pillsView;

        /**
         * Finds both views once, so binding and the click handlers reuse them.
         */
        public DoseViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            pillsView = itemView.findViewById(R.id.pills);
        }
    }
}
