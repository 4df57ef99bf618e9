/*
 * Shows a multi-choice list of localized weekday names, pre-checked from the "week" argument. On
 * OK it builds a new Weekend2 from the checked positions and passes it to the listener taken from
 * the host context in onAttach. One boolean array is shared by the initial check state, the item
 * listener and the OK handler, so it is the only record of the user's choices.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.DayOfWeek;
import com.obvavia.pillreminder.v2.model.Weekend2;

/**
 * Picks the weekdays on which a medication is taken. Argument "week" is Weekend2.toString(); the
 * host activity must implement WeekListener.
 */
public class WeekDialog extends DialogFragment {

    public interface WeekListener {
        void onWeekSet(Weekend2 week);
    }

    public WeekListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement WeekListener,
        // so a wrong host fails as soon as the dialog attaches rather than when OK is pressed.
        listener = (WeekListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Checked items follow DayOfWeek order, as both Weekend2 lists do.
        final boolean[] checked = new Weekend2(requireArguments().getString("week")).toBooleanArray();
        CharSequence[] days = Weekend2.getAllLocalizedStrings(requireContext()).toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.v2_medication_week);
        builder.setMultiChoiceItems(days, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keeps the array in step with each toggle so the OK handler reads the final
                // choices.
                checked[which] = isChecked;
            }
        });
        builder.setPositiveButton(R.string.v2_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts from an empty Weekend2 and adds only checked days, with position i mapped
                // to DayOfWeek.values()[i]; for example, with only positions 0 and 2 checked, the
                // first and third DayOfWeek constants are added.
                Weekend2 week = new Weekend2("");
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        week.add(DayOfWeek.values()[i]);
                    }
                }
                listener.onWeekSet(week);
            }
        });
        return builder.create();
    }
}
