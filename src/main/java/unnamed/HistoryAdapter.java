/*
 * Each day row is rebuilt on bind. Its dose views are inflated fresh from the day's doses and
 * filled with each dose's own pill look, name and taken-or-time text. Each dose view also gets a
 * DoseClickListener carrying the day position, the dose index and the dose. The storage must be
 * loaded before the list appears.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.HistoryDay2;
import com.obvavia.pillreminder.v2.model.HistoryDose2;
import com.obvavia.pillreminder.v2.view.PillsView2;

/**
 * Lists the history days, newest first, each with its doses. Rows are read from the shared
 * reminder on every call, not cached.
 */
public class HistoryAdapter extends RecyclerView.Adapter {

    public HistoryFragment fragment;

    public HistoryAdapter(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return ReminderStorage.instance.reminder.getHistory().getDayCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        DayViewHolder holder = (DayViewHolder) holder0;
        Context context = holder.itemView.getContext();
        // position maps straight to the history day index, so the row order comes from getHistory.
        HistoryDay2 day = ReminderStorage.instance.reminder.getHistory().getDay(position);

        holder.dateText.setText(day.getDate().toLocalizedString(context));

        // Recycled holders still contain the previous row's dose views.
        holder.dosesContainer.removeAllViews();
        for (int d = 0; d < day.getDoseCount(); d++) {
            HistoryDose2 dose = day.getDose(d);
            // One view per dose, so a day with three doses inflates three views on every bind.
            View view = ViewInflater.inflate(holder.dosesContainer, R.layout.v2_fragment_history_dose, holder.dosesContainer, false);
            PillsView2 pills = view.findViewById(R.id.pills);
            // Size, shape and color are read from the history dose itself, not from a current
            // medication.
            pills.setSize(dose.getSize());
            pills.setShape(dose.getShape());
            pills.setColor(dose.getColor());
            pills.setQuantity(dose.getQuantity());
            pills.setCustom(dose.getCustom());
            // Doses not taken are drawn struck through.
            pills.setStrike(!dose.isTaken());
            // The pills are only for display here; the whole dose view takes the clicks instead.
            pills.setClickable(false);
            ((TextView) view.findViewById(R.id.name)).setText(dose.getName());
            ((TextView) view.findViewById(R.id.time)).setText(dose.getTakenOrTimeSummary(context));
            // position and d are copied at bind time, so the listener keeps the day and dose index
            // of this bind.
            view.setOnClickListener(new DoseClickListener(this, position, d, dose));
            holder.dosesContainer.addView(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(ViewInflater.inflate(parent, R.layout.v2_fragment_history_day, parent, false));
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public LinearLayout dosesContainer;

        /**
         * Finds the date text and the dose container once per holder.
         */
        public DayViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
            dosesContainer = itemView.findViewById(R.id.doses);
        }
    }
}
