/*
 * Builds a list dialog of pill quantities from values kept in its argument bundle. newInstance
 * stores the index and the pill's look by enum name; onAttach binds the host activity as the
 * listener; onCreateDialog turns the names back into enums and sends the tapped row back with the
 * index. Because everything lives in the arguments, the dialog can be rebuilt from them alone.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;

/**
 * Lists the pill quantities, drawn with the medication's pill, and reports the chosen one through
 * PillsCountListener with the index it was opened for.
 */
public class PillsCountDialog extends DialogFragment {

    public interface PillsCountListener {
        void onQuantitySelected(int index, PillQuantity quantity);
    }

    public PillsCountListener listener;

    /**
     * Enums are stored by name(), and onCreateDialog reads them back with valueOf, so the names
     * must match enum constants exactly.
     */
    public static PillsCountDialog newInstance(int index, PillSize2 size, PillShape2 shape, PillColor color, PillQuantity quantity) {
        PillsCountDialog dialog = new PillsCountDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("size", size.name());
        args.putString("shape", shape.name());
        args.putString("color", color.name());
        args.putString("quantity", quantity.name());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PillsCountListener.
        listener = (PillsCountListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the anonymous click listener below can capture it.
        final int index = requireArguments().getInt("index");
        // The adapter gets every quantity plus the pill's size, shape and colour, so each row can
        // show the pill.
        PillQuantityAdapter adapter = new PillQuantityAdapter(getActivity(), R.layout.v2_dialog_quantity,
                PillQuantity.asArrayList(),
                PillSize2.valueOf(requireArguments().getString("size")),
                PillShape2.valueOf(requireArguments().getString("shape")),
                PillColor.valueOf(requireArguments().getString("color")));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.v2_dialog_quantity);
        // List positions equal PillQuantity ordinals, so the row index maps straight back.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is the one bound in the latest onAttach, so the result goes to the
                // current host activity.
                listener.onQuantitySelected(index, PillQuantity.values()[which]);
            }
        });
        return builder.create();
    }
}
