package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.model.PillColor;
import com.obvavia.pillreminder.model.PillQuantity;
import com.obvavia.pillreminder.v2.model.PillShape2;
import com.obvavia.pillreminder.v2.model.PillSize2;

/**
 * This dialog allows the user to select quantities for a medication by part
 */
public class PillQuantityDialog extends DialogFragment
{
    /**
     * Implemented by the host activity. onAttach casts the context to this type, so attaching to
     * an activity that does not implement it throws ClassCastException.
     */
    public interface QuantityListener {
        void onQuantityChosen(int position, int part, int selected);
    }

    // the listener to be notified when a selection is made
    public QuantityListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // store the listener
        listener = (QuantityListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both indices come from the fragment arguments and go back unchanged with the choice, so
        // the listener knows which medication and part the pick is for.
        final int position = getArguments().getInt("medicationPosition");
        final int partPosition = getArguments().getInt("partPosition");
        final PillColor pillColor = AppState.instance.pillReminder.getMedication(position).getColor();
        final PillQuantityAdapter arrayAdapter =
                new PillQuantityAdapter(getActivity(),
                        com.obvavia.pillreminder.R.layout.v2_dialog_quantity, PillQuantity.asArrayList(), PillSize2.LARGE, PillShape2.CIRCLE, pillColor);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setTitle(com.obvavia.pillreminder.R.string.schedule_pill_count);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped row in PillQuantity.asArrayList(), as shown by
                // the adapter.
                listener.onQuantityChosen(position, partPosition, which);
            }
        };
        // show the quantities as the dialog's list
        // The adapter rows become the dialog's list, and tapping a row calls clickListener.
        builder.setAdapter(arrayAdapter, clickListener);
        return builder.create();
    }
}
