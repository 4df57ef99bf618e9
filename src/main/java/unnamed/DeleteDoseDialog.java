/*
 * Confirmation dialog that shows one history dose, as its day's localized date, its taken-or-time
 * summary, its amount and its name, and on OK asks the host to remove that dose. The day position
 * and dose index come from the "position" and "dose" fragment arguments, and the host context must
 * implement DoseRemovalListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.HistoryDay2;
import com.obvavia.pillreminder.v2.model.HistoryDose2;

public class DeleteDoseDialog extends DialogFragment {

    public DoseRemovalListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting context does not implement
        // DoseRemovalListener, so a wrong host fails at attach time rather than on OK.
        listener = (DoseRemovalListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // requireArguments throws if no bundle was set, and a missing key reads as 0.
        final int position = requireArguments().getInt("position");
        final int doseIndex = requireArguments().getInt("dose");
        // The record is read from the shared storage when the dialog is built, so the indices must
        // still match the current history.
        HistoryDay2 dayRecord = ReminderStorage.instance.reminder.getHistory().getDay(position);
        HistoryDose2 doseRecord = dayRecord.getDose(doseIndex);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.v2_extra_remove); // title
        builder.setMessage(
                dayRecord.getDate().toLocalizedString(getContext()) + ", " +
                doseRecord.getTakenOrTimeSummary(getContext()) + "\n\n" +
                doseRecord.getAmount() + " " +
                doseRecord.getName()); // message
        builder.setPositiveButton(R.string.v2_dialog_ok,
                new DialogInterface.OnClickListener() { // OK
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The captured indices are passed on unchanged, and dismissing without OK
                        // removes nothing.
                        listener.removeDose(position, doseIndex);
                    }
                }
        );

        return builder.create();
    }

    public interface DoseRemovalListener {
        void removeDose(int dayPosition, int doseIndex);
    }
}
