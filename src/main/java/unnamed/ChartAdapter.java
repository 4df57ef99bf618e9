/*
 * Counts and binds series straight from ReminderStorage.instance each time. The storage must be
 * loaded before the list is shown, and the adapter must be notified after the data changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.MeasurementSeries2;
import com.obvavia.pillreminder.v2.view.SeriesView2;

/**
 * One chart per measured product title, built from the shared measurement history on every call.
 */
public class ChartAdapter extends RecyclerView.Adapter {

    public ChartFragment fragment;

    public ChartAdapter(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return ReminderStorage.instance.reminder.getSeries().getSeriesCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        SeriesViewHolder holder = (SeriesViewHolder) holder0;
        // position maps one-to-one to the series index, so the charts appear in the order
        // getSeries gives.
        MeasurementSeries2 series = ReminderStorage.instance.reminder.getSeries().getSeries(position);
        holder.titleText.setText(series.getTitle());
        holder.seriesView.setSeries(series);
        // Asks for a redraw so the new series is drawn even on a recycled view.
        holder.seriesView.invalidate();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(ViewInflater.inflate(parent, R.layout.v2_fragment_chart_series, parent, false));
    }

    public static class SeriesViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public SeriesView2 seriesView;

        /**
         * Looks up the two views once per holder, so binding does no findViewById.
         */
        public SeriesViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            seriesView = itemView.findViewById(R.id.series);
        }
    }
}
