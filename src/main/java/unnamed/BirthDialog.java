/*
 * newInstance packs the kind, start value and bounds into the fragment arguments, which survive
 * recreation. onCreateDialog rebuilds a NumberPicker from them, and OK sends the picked number to
 * the activity cast in onAttach. Cancelling sends nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;

/**
 * Picks one number of the on/off cycle: the days on, the days off or today's day in the cycle.
 * The host activity must implement BirthListener.
 */
public class BirthDialog extends DialogFragment {

    public enum BirthType {
        ON,
        OFF,
        CURRENT
    }

    public interface BirthListener {
        void onBirthSet(BirthType type, int value);
    }

    public BirthListener listener;

    public static BirthDialog newInstance(BirthType type, int value, int min, int max) {
        BirthDialog dialog = new BirthDialog();
        Bundle args = new Bundle();
        // Stored by name and read back with valueOf, so the enum constants must keep their names.
        args.putString("type", type.name());
        args.putInt("value", value);
        args.putInt("min", min);
        args.putInt("max", max);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement BirthListener fails here with ClassCastException.
        listener = (BirthListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BirthType type = BirthType.valueOf(requireArguments().getString("type"));
        final NumberPicker picker = new NumberPicker(requireActivity());
        picker.setMinValue(requireArguments().getInt("min"));
        picker.setMaxValue(requireArguments().getInt("max"));
        picker.setValue(requireArguments().getInt("value"));
        // Without wrapping, scrolling stops at min and max instead of jumping from max back to
        // min.
        picker.setWrapSelectorWheel(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Any kind other than ON or OFF gets the last title.
        builder.setTitle(type == BirthType.ON ? R.string.v2_medication_birthOn
                : type == BirthType.OFF ? R.string.v2_medication_birthOff
                : R.string.v2_medication_birthCurrent);
        builder.setView(picker);
        builder.setPositiveButton(R.string.v2_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker is read only when OK is pressed, so scrolling alone reports nothing.
                listener.onBirthSet(type, picker.getValue());
            }
        });
        return builder.create();
    }
}
