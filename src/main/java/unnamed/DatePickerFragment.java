/*
 * Shows the platform date picker, preset from the year, month and day arguments, and hands the
 * chosen date as a CompactDate to the host, which must implement DateSelectedListener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.model.CompactDate;

public class DatePickerFragment extends DialogFragment {

    public DateSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host context does not implement DateSelectedListener.
        listener = (DateSelectedListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // requireArguments throws if no arguments were set; getInt yields 0 for an absent key.
        int year = requireArguments().getInt("year");
        int month = requireArguments().getInt("month");
        int day = requireArguments().getInt("day");

        // The stored month is 1-based, the picker's is 0-based
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Picker month 0, January, becomes month 1 here.
                CompactDate date = new CompactDate(year, month + 1, day);
                listener.onDateSelected(date);
            }
        }, year, month - 1, day);
    }

    public interface DateSelectedListener {
        void onDateSelected(CompactDate date);
    }
}
