/*
 * Lets the user pick a pill count as whole pills plus quarters and reports it, with the medication
 * position and an action, to the host activity. newInstance packs the position, the action name
 * and the starting count into the arguments. onCreateDialog reads them back, presets two number
 * pickers and adds buttons that depend on the action. The host must implement RefillListener,
 * because onAttach casts the context to it. ADD_CURRENT gets both an add and a set button, while
 * SET_CURRENT and SET_MINIMUM get a single set button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;

public class RefillDialog extends DialogFragment {

    public interface RefillListener {
        void onRefill(int position, RefillAction action, float pillCount);
    }

    public enum RefillAction {
        ADD_CURRENT,
        SET_CURRENT,
        SET_MINIMUM
    }

    public RefillListener listener;

    /**
     * The action is stored by name so that valueOf in onCreateDialog can rebuild it from the
     * arguments.
     */
    public static RefillDialog newInstance(int position, RefillAction action, float pillCount) {
        RefillDialog dialog = new RefillDialog();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("action", action.name());
        args.putFloat("count", pillCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RefillListener fails here with a ClassCastException.
        listener = (RefillListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int position = requireArguments().getInt("position");
        // valueOf needs the exact name that newInstance stored; a missing or unknown name throws.
        RefillAction action = RefillAction.valueOf(requireArguments().getString("action"));
        float pillCount = requireArguments().getFloat("count");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The layout is inflated with no parent because the AlertDialog supplies the container
        // once setView is called.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_refill, null);
        NumberPicker picker = view.findViewById(R.id.picker);
        NumberPicker fractionPicker = view.findViewById(R.id.fraction);
        builder.setView(view);
        picker.setWrapSelectorWheel(false);
        // Wrapping is off, so scrolling stops at the picker's minimum and at 500 whole pills.
        picker.setMaxValue(500);
        // The cast truncates toward zero, so 2.75 gives 2.
        int wholePills = (int) pillCount;
        picker.setValue(wholePills);
        // the fraction picker works in quarters of a pill
        String[] fractions = new String[]{" ", "1/4", "1/2", "3/4"};
        fractionPicker.setWrapSelectorWheel(false);
        fractionPicker.setMaxValue(3);
        fractionPicker.setDisplayedValues(fractions);
        // The remainder divided by a quarter picks the index. For 2.75 the remainder is 0.75,
        // giving index 3, which shows "3/4". A remainder that is not a whole number of quarters is
        // rounded down: 0.3 gives 1.
        fractionPicker.setValue((int)((pillCount - wholePills) / .25f));

        // Each of the three actions has its own branch. ADD_CURRENT also gets a neutral button, so
        // the user can replace the current count instead of adding to it.
        if(action == RefillAction.ADD_CURRENT){
            builder.setPositiveButton(R.string.refill_dialog_add, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // decode the fraction value
                    float fractionResult = fractionPicker.getValue() * .25f;
                    // The index times a quarter rebuilds the count: a picker value of 4 with
                    // fraction index 2 gives 4.5.
                    float total = picker.getValue() + fractionResult;
                    listener.onRefill(position, RefillAction.ADD_CURRENT, total);
                }
            });
            // second button sets the current count instead of adding to it
            builder.setNeutralButton(R.string.refill_dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    float fractionResult = fractionPicker.getValue() * .25f;
                    float total = picker.getValue() + fractionResult;
                    // Computes the same total as the add button but reports it as SET_CURRENT.
                    listener.onRefill(position, RefillAction.SET_CURRENT, total);
                }
            });
        }
        else if(action == RefillAction.SET_CURRENT){
            builder.setPositiveButton(R.string.refill_dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // decode the fraction value
                    float fractionResult = fractionPicker.getValue() * .25f;
                    float total = picker.getValue() + fractionResult;
                    listener.onRefill(position, RefillAction.SET_CURRENT, total);
                }
            });
        }
        else if(action == RefillAction.SET_MINIMUM){
            builder.setPositiveButton(R.string.refill_dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // decode the fraction value
                    float fractionResult = fractionPicker.getValue() * .25f;
                    float total = picker.getValue() + fractionResult;
                    // Reports the total as the new minimum, not as a change to the current count.
                    listener.onRefill(position, RefillAction.SET_MINIMUM, total);
                }
            });
        }
        return builder.create();
    }
}
