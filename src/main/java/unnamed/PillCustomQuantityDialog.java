/*
 * Shows a plain text field in an alert. On the set button it reports the typed text together with
 * the medication and part positions from the arguments. The positions are read when the dialog is
 * built and captured by the button's listener, so the listener reports the positions the dialog
 * was opened with. Cancel closes the dialog without calling the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;

/**
 * Asks for a dose as free text, for the medication and part of day named in the arguments.
 */
public class PillCustomQuantityDialog extends DialogFragment {

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface CustomQuantityListener {
        void onCustomQuantityChosen(int medicationIndex, int partIndex, String quantityCustom);
    }

    public CustomQuantityListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CustomQuantityListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both keys are expected in the arguments; a missing key reads as 0.
        final int position = getArguments().getInt("medicationPosition");
        final int partPosition = getArguments().getInt("partPosition");
        final EditText edit = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.schedule_pill_custom);
        builder.setView(edit);
        builder.setPositiveButton(R.string.schedule_pill_custom_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is passed exactly as typed, and may be empty; no checking happens here.
                listener.onCustomQuantityChosen(position, partPosition, edit.getText().toString());
            }
        });
        // A null listener makes this button only close the dialog.
        builder.setNegativeButton(R.string.schedule_pill_custom_cancel, null);
        return builder.create();
    }
}
