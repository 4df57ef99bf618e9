/*
 * Builds a single-choice alert whose labels come from PillColor.asStringArray. The checked row is
 * the "color" argument, used as an index into that list. A tap maps the row index back through
 * PillColor.values(), so the label list and the enum must be in the same order. The dialog has no
 * OK step: a tap reports the colour and closes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.PillColor;

/**
 * Lists the pill colours (INVISIBLE left out), the one in the "color" argument checked, and
 * reports the chosen one through OnColorSelectedListener.
 */
public class PillColorDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(PillColor color);
    }

    public OnColorSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnColorSelectedListener.
        listener = (OnColorSelectedListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Used as the checked row index; a missing key reads as 0, so the first row is checked.
        int color = requireArguments().getInt("color");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.v2_dialog_color);
        builder.setSingleChoiceItems(PillColor.asStringArray(getActivity()), color, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(PillColor.values()[which]);
                // Dismissed here because a tap in a single-choice list does not close the dialog
                // on its own.
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
