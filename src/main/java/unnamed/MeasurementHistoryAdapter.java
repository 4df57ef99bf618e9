/*
 * Lists the shared reminder's measurement days, each row showing a date and one inflated line per
 * measurement. The day count and each day's contents are read from ReminderStorage on every call,
 * so the list follows edits once it is rebound. Each measurement line gets a RefillClickListener2
 * that holds this adapter, the day position and the measurement index, and those indices become
 * the removal dialog's arguments.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.Measurement2;
import com.obvavia.pillreminder.v2.model.MeasurementDay2;

/**
 * One row per measurement day, newest first, each listing that day's measurements. Rows are read
 * from the shared reminder on every bind.
 */
public class MeasurementHistoryAdapter extends RecyclerView.Adapter {

    /**
     * None of the adapter's own methods read this field.
     */
    public MeasurementHistoryFragment fragment;

    public MeasurementHistoryAdapter(MeasurementHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return ReminderStorage.instance.reminder.getMeasurements().getDayCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        DayViewHolder holder = (DayViewHolder) holder0;
        MeasurementDay2 day = ReminderStorage.instance.reminder.getMeasurements().getDay(position);

        holder.dateText.setText(day.getDate().toLocalizedString(holder.itemView.getContext()));

        // Recycled holders still hold the previous day's rows.
        holder.measurementsContainer.removeAllViews();
        // A day with no measurements shows only its date.
        for (int i = 0; i < day.getMeasurementCount(); i++) {
            Measurement2 measurement = day.getMeasurement(i);
            // Inflated with attachToRoot false and then added by hand, so each line still gets the
            // container's layout params.
            View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.v2_fragment_measurement_item, holder.measurementsContainer, false);
            ((TextView) view.findViewById(R.id.time)).setText(measurement.getTime().toLocalizedString(holder.itemView.getContext()));
            ((TextView) view.findViewById(R.id.name)).setText(measurement.getTitle());
            ((TextView) view.findViewById(R.id.value)).setText(measurement.getValue());
            // Captures this bind's day position and line index; a later rebind replaces the
            // listener with fresh values.
            view.setOnClickListener(new RefillClickListener2(this, position, i));
            holder.measurementsContainer.addView(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The day rows come from ViewInflater, while the measurement lines inside them are
        // inflated in onBindViewHolder.
        return new DayViewHolder(ViewInflater.inflate(parent, R.layout.v2_fragment_measurement_day, parent, false));
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public LinearLayout measurementsContainer;

        public DayViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
            measurementsContainer = itemView.findViewById(R.id.measurements);
        }
    }
}
