/*
 * newInstance stores the index, and the starting time as CompactTime's string form, in the
 * argument bundle. onCreateDialog parses that string back and opens a TimePickerDialog at its hour
 * and minute. The picked time goes to the listener bound in onAttach.
 */
package unnamed;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.model.CompactTime;

/**
 * Picks a time of day and reports it through TimeSelectedListener with the index it was opened
 * for.
 */
public class TimeDialog extends DialogFragment {

    public interface TimeSelectedListener {
        void onTimeSet(int index, CompactTime time);
    }

    /**
     * Set in onAttach from the host activity.
     */
    public TimeSelectedListener listener;

    public static TimeDialog newInstance(int index, CompactTime time) {
        TimeDialog dialog = new TimeDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        // Kept as text, so CompactTime's String constructor must be able to read its own toString
        // output.
        args.putString("time", time.toString());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TimeSelectedListener.
        listener = (TimeSelectedListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the anonymous time listener can capture it.
        final int index = requireArguments().getInt("index");
        CompactTime time = new CompactTime(requireArguments().getString("time"));
        // The picker uses a 24-hour clock only when the device is set to one.
        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // A new CompactTime is built from the picked hour and minute and sent with the
                // index the dialog was opened for.
                listener.onTimeSet(index, new CompactTime(hourOfDay, minute));
            }
        }, time.getHour(), time.getMinute(), DateFormat.is24HourFormat(getActivity()));
    }
}
