/*
 * Binds rows to two lists of the PillReminder held by AppState, matched by index: medication names
 * and refill items. Both must hold an entry for every position below getMedicationCount. The
 * holder wires its controls once when it is created: the two buttons open a RefillDialog with the
 * row's position, an action and the value to edit, and the check box writes straight into the
 * refill item. onBindViewHolder only copies the model into texts, colours and the check state.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.activity.MainActivity;
import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.model.RefillItem;

import java.text.DecimalFormat;

/**
 * One row per medication with its stock, the minimum below which a low stock is reported, and
 * whether it is reported. The counts are changed through RefillDialog, whose result goes to the
 * MainActivity.
 */
public class RefillAdapter2 extends RecyclerView.Adapter {

    public final MainActivity activity;
    /**
     * At most two decimals and no trailing zeros: 2.5 shows as "2.5", 3.0 as "3", 1.236 as "1.24".
     */
    public final DecimalFormat format = new DecimalFormat("0.##");

    public RefillAdapter2(MainActivity activity) {
        this.activity = activity;
    }

    public class RefillViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public Button current;
        public Button minimum;
        public CheckBox notify;

        public RefillViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.refillName);
            current = view.findViewById(R.id.refillCurrent);
            minimum = view.findViewById(R.id.refillMinimum);
            notify = view.findViewById(R.id.refillNotify);
            // The position is read at click time, so it follows the row after rebinding.
            current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefillItem item = AppState.instance.pillReminder.getRefill().getItems().get(getAdapterPosition());
                    // The dialog opens on the item's increment, the amount to add, not on the
                    // current stock.
                    RefillDialog.newInstance(getAdapterPosition(), RefillDialog.RefillAction.ADD_CURRENT, item.getIncrement())
                            .show(activity.getSupportFragmentManager(), "RefillDialog");
                }
            });
            minimum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefillItem item = AppState.instance.pillReminder.getRefill().getItems().get(getAdapterPosition());
                    // Unlike the current-stock button, this one opens on the value being replaced,
                    // the existing minimum.
                    RefillDialog.newInstance(getAdapterPosition(), RefillDialog.RefillAction.SET_MINIMUM, item.getMinimum())
                            .show(activity.getSupportFragmentManager(), "RefillDialog");
                }
            });
            notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getAdapterPosition returns NO_POSITION (-1) when the row has no position,
                    // which would fail as a list index.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        AppState.instance.pillReminder.getRefill().getItems().get(getAdapterPosition()).setNotify(isChecked);
                }
            });
            AlarmFixer.styleButton(current, activity);
            AlarmFixer.styleButton(minimum, activity);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the medications, while rows read the refill items, so both lists
        // must be the same length.
        return AppState.instance.pillReminder.getMedicationCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        RefillViewHolder holder = (RefillViewHolder) rawHolder;
        PillReminder reminder = AppState.instance.pillReminder;
        RefillItem item = reminder.getRefill().getItems().get(position);
        holder.name.setText(reminder.getMedication(position).getName());
        // The count goes through the decimal format before it is put into the string resource.
        holder.current.setText(activity.getString(R.string.refill_current, format.format(item.getCurrent())));
        // A stock below its minimum is shown in the inverse colour, whether or not it is reported.
        holder.current.setTextColor(item.notifyMaintain() ? ContextCompat.getColor(activity, R.color.colorPrimaryInverse) : Color.WHITE);
        holder.minimum.setText(activity.getString(R.string.refill_minimum, format.format(item.getMinimum())));
        // CompoundButton reports changes made in code too, so this call also runs the holder's
        // change listener.
        holder.notify.setChecked(item.isNotify());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and one view type, so the viewType argument is not read.
        return new RefillViewHolder(ViewInflater.inflate(parent, R.layout.fragment_refill_item, parent, false));
    }
}
