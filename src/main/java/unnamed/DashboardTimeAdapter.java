/*
 * Feeds a RecyclerView with the dose times of one part of day, read on every call from the
 * dashboard in ReminderStorage.instance. Each row shows the time, one inflated line per dose, and
 * a button whose label follows whether all doses are taken. Clicks go to a take listener per dose
 * line, built with the holder and dose index, and a take-all listener built once per holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.v2.activity.DashboardActivity2;
import com.obvavia.pillreminder.v2.model.DashboardDose2;
import com.obvavia.pillreminder.v2.model.DashboardTime2;
import com.obvavia.pillreminder.v2.view.PillsView2;

public class DashboardTimeAdapter extends RecyclerView.Adapter {

    public DashboardActivity2 activity;
    public PartOfDay part;

    public DashboardTimeAdapter(DashboardActivity2 activity, PartOfDay part) {
        this.activity = activity;
        this.part = part;
    }

    @Override
    public int getItemCount() {
        // Counted live from shared storage, so changes there show only after the adapter is told
        // of them.
        return ReminderStorage.instance.reminder.getDashboard().getPart(part).getTimeCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        TimeViewHolder holder = (TimeViewHolder) holder0;

        final DashboardTime2 dashboardTime = ReminderStorage.instance.reminder.getDashboard().getPart(part).getTime(position);

        holder.timeText.setText(dashboardTime.getTime().toLocalizedString(holder.itemView.getContext()));

        // Recycled holders still carry the dose lines of the row they showed before; without
        // clearing, lines would pile up on each rebind.
        holder.dosesContainer.removeAllViews();
        for (int p = 0; p < dashboardTime.getDoseCount(); p++) {
            DashboardDose2 dose = dashboardTime.getDose(p);
            // Inflated with the container as parent for layout params but not attached, since it
            // is added explicitly below.
            View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.v2_activity_dashboard_dose, holder.dosesContainer, false);
            PillsView2 pills = view.findViewById(R.id.pills);
            TextView name = view.findViewById(R.id.name);
            LinearLayout layout = view.findViewById(R.id.layout);
            pills.setSize(dose.getMedication().getSize());
            pills.setShape(dose.getMedication().getShape());
            pills.setColor(dose.getMedication().getColor());
            pills.setQuantity(dose.getDose().getQuantity());
            pills.setCustom(dose.getDose().getCustom());
            pills.setStrike(dose.getDose().isTaken());
            // The dose's click goes through the enclosing layout's listener set below, not through
            // the pills view.
            pills.setClickable(false);
            name.setText(dose.getMedication().getName());
            layout.setOnClickListener(new OnTakeClickListener(DashboardTimeAdapter.this, holder, p));
            holder.dosesContainer.addView(view);
        }

        // Shows the untake-all label when isAllTaken reports true, otherwise take-all.
        holder.takeAllButton.setText(dashboardTime.isAllTaken() ? R.string.v2_dashboard_untakeAll : R.string.v2_dashboard_takeAll);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.v2_activity_dashboard_time, parent, false);
        TimeViewHolder holder = new TimeViewHolder(view);
        // Attached once when the holder is created, not on each bind, and given the holder rather
        // than a fixed position.
        holder.takeAllButton.setOnClickListener(new OnTakeAllClickListener(this, holder));
        return holder;
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public LinearLayout dosesContainer;
        public Button takeAllButton;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            dosesContainer = itemView.findViewById(R.id.doses);
            takeAllButton = itemView.findViewById(R.id.take);
        }
    }
}
