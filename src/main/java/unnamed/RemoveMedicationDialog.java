/*
 * Confirmation dialog that shows a medication's name and, when the remove button is pressed, calls
 * removeMedication on the host with that medication's list position. The position and name come
 * from the "medicationPosition" and "medicationName" arguments, and the host context must
 * implement RemoveMedicationListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;

public class RemoveMedicationDialog extends DialogFragment {

    public RemoveMedicationListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement
        // RemoveMedicationListener.
        listener = (RemoveMedicationListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown, and a missing position key reads as 0.
        final int position = getArguments().getInt("medicationPosition");
        String medicationName = getArguments().getString("medicationName");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.remove_medication); // title
        builder.setMessage(medicationName); // message
        builder.setPositiveButton(R.string.remove_medication_remove,
                new DialogInterface.OnClickListener() { // OK
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is captured when the dialog is built, not read again when
                        // the button is clicked.
                        listener.removeMedication(position);
                    }
                }
        );
        builder.setNegativeButton(R.string.remove_medication_cancel,
                new DialogInterface.OnClickListener() { // cancel
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                }
        );

        return builder.create();
    }

    public interface RemoveMedicationListener {
        void removeMedication(int position);
    }
}
