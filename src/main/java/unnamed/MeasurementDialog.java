/*
 * Builds a confirm dialog for one stored measurement, showing its day's date, its time, title and
 * value. The day and measurement indices come from the fragment arguments and are looked up in the
 * shared reminder each time the dialog is built. On OK the dialog only reports the indices to the
 * host activity, and the host does any removal.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.v2.model.Measurement2;
import com.obvavia.pillreminder.v2.model.MeasurementDay2;

/**
 * Asks whether to remove one measurement. The host activity must implement
 * MeasurementRemovalListener.
 */
public class MeasurementDialog extends DialogFragment {

    public MeasurementRemovalListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement the listener.
        listener = (MeasurementRemovalListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keys written by RefillClickListener2.
        final int position = requireArguments().getInt("position");
        final int index = requireArguments().getInt("measurement");
        // Both indices are used as given, so they must still point at this measurement in the
        // shared reminder when the dialog is created.
        MeasurementDay2 day = ReminderStorage.instance.reminder.getMeasurements().getDay(position);
        Measurement2 measurement = day.getMeasurement(index);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.v2_measurement_remove);
        builder.setMessage(
                day.getDate().toLocalizedString(getContext()) + ", " +
                measurement.getTime().toLocalizedString(getContext()) + "\n\n" +
                measurement.getTitle() + ": " + measurement.getValue());
        // Only OK has a button, so closing the dialog any other way removes nothing.
        builder.setPositiveButton(R.string.v2_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports the indices the dialog was built with, even if the stored measurements
                // have changed since.
                listener.onMeasurementRemoved(position, index);
            }
        });
        return builder.create();
    }

    public interface MeasurementRemovalListener {
        void onMeasurementRemoved(int dayIndex, int measurementIndex);
    }
}
