/*
 * Supplies rows for a list of pill quantities. Each row shows the quantity's HTML label as styled
 * text beside a pills drawing in the size, shape and color given at construction. Rows reuse
 * recycled views, with their child views cached in a ViewHolder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;
import com.obvavia.pillreminder.v2.view.PillsView2;

import java.util.ArrayList;

public class PillQuantityAdapter extends ArrayAdapter<PillQuantity>
{
    public class ViewHolder
    {
        public TextView quantityLabel;
        public PillsView2 pillsView;
    }

    public Context context;
    public ArrayList<PillQuantity> quantities;

    public PillSize2 size;

    public PillShape2 shape;

    public PillColor color;

    public PillQuantityAdapter(Context context, int textViewResourceId,
                               ArrayList<PillQuantity> quantities, PillSize2 size,
                               PillShape2 shape, PillColor color)
    {

        // The superclass keeps an array copied from the list at construction and takes the row
        // count from it, while getView reads the list field at the same position.
        super(context, textViewResourceId, quantities.toArray(new PillQuantity[0]));

        this.context = context;
        this.quantities = quantities;

        this.size = size;
        this.shape = shape;
        this.color = color;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached. Otherwise the holder is read back from the tag.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.v2_dialog_quantity, null);

            holder = new ViewHolder();

            holder.quantityLabel = convertView.findViewById(R.id.quantity);

            holder.pillsView = convertView.findViewById(R.id.pills);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.quantityLabel.setText(Html.fromHtml(quantities.get(position).getHtml()));
        holder.pillsView.setSize(size);
        holder.pillsView.setShape(shape);
        holder.pillsView.setColor(color);
        holder.pillsView.setQuantity(quantities.get(position));
        // A recycled row may still carry a custom label, so a non-custom quantity resets it to an
        // empty string.
        holder.pillsView.setCustom(quantities.get(position) == PillQuantity.CUSTOM ?
                context.getString(R.string.pill_quantity_custom) : "");
        // Made non-clickable so the pills view does not take taps meant for the row.
        holder.pillsView.setClickable(false);

        return convertView;
    }
}
