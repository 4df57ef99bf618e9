/*
 * Shows the shared reminder's catalog products as radio buttons and tracks which one is chosen.
 * The count and each row are read from ReminderStorage on every call, so the list follows catalog
 * changes once it is rebound. A tap stores the tapped holder's position and rebinds every row,
 * which moves the check mark to the tapped product.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.activity.MeasurementActivity2;
import com.obvavia.pillreminder.v2.model.MeasurementProduct2;

/**
 * The product catalog as a single-choice list.
 */
public class MeasurementAdapter2 extends RecyclerView.Adapter {

    public MeasurementActivity2 activity;
    /**
     * -1 means nothing is chosen. This value can outlive a shrinking catalog, which is why
     * getSelectedPosition checks it against the current count.
     */
    public int selectedPosition = -1;

    public MeasurementAdapter2(MeasurementActivity2 activity) {
        this.activity = activity;
    }

    /**
     * -1 when nothing is selected, or when the selected product is no longer in the catalog.
     */
    public int getSelectedPosition() {
        // An example: with 3 products, a stored position of 5 reads as -1.
        return selectedPosition < getItemCount() ? selectedPosition : -1;
    }

    @Override
    public int getItemCount() {
        return ReminderStorage.instance.reminder.getCatalog().getProductCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        ProductViewHolder holder = (ProductViewHolder) holder0;
        MeasurementProduct2 product = ReminderStorage.instance.reminder.getCatalog().getProduct(position);
        // A product with an empty unit shows only its name; otherwise the unit follows in
        // parentheses after the name.
        holder.radio.setText(product.getName() + (product.getUnit().isEmpty() ? "" : " (" + product.getUnit() + ")"));
        holder.radio.setChecked(position == selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ProductViewHolder holder = new ProductViewHolder(ViewInflater.inflate(parent, R.layout.v2_activity_measurement_product, parent, false));
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured when the holder is created,
                // because the same holder is reused for other positions.
                selectedPosition = holder.getAdapterPosition();
                // Rebinds every row, because the previously checked radio must also be cleared.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radio;

        public ProductViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.radio);
        }
    }
}
