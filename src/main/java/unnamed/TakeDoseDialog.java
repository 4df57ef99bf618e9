/*
 * Asks the user to confirm taking or untaking medications for one part of day, with the shared
 * AppState reminder's instructions as the message. The taken and part arguments pick the title and
 * button labels and go back unchanged to the host's DoseDialogListener on confirm; cancel only
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;

public class TakeDoseDialog extends DialogFragment {

    public DoseDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host must implement DoseDialogListener or this cast throws ClassCastException.
        listener = (DoseDialogListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final boolean taken = getArguments().getBoolean("taken");
        // Index into PartOfDay.values(); a value outside it throws when the message is built.
        final int part = getArguments().getInt("part");
        final PillReminder reminder = AppState.instance.pillReminder;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(taken ? R.string.take_medications : R.string.untake_medications);

        // Each colon-space starts a paragraph and each comma-space a new line, so "A: x, y"
        // becomes A, a blank line, x, then y.
        String instructions = reminder.getInstructions(getContext(), PartOfDay.values()[part])
                .replaceAll(": ", "\n\n")
                .replaceAll(", ", "\n");
        builder.setMessage(instructions);

        int takePositive = taken ? R.string.take_medications_take : R.string.untake_medications_untake;
        builder.setPositiveButton(takePositive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onDoseToggled(part, taken);
            }
        });

        int takeNegative = taken ? R.string.take_medications_cancel : R.string.untake_medications_cancel;
        builder.setNegativeButton(takeNegative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // do nothing
            }
        });

        return builder.create();
    }

    public interface DoseDialogListener {
        void onDoseToggled(int part, boolean taking);
    }
}
