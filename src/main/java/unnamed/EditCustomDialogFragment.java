/*
 * Shows an alert dialog whose text field starts with the "custom" argument. On OK, it reports the
 * edited text together with the "position" argument to the hosting context, which acts as the
 * listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvavia.pillreminder.R;

/**
 * Dialog that lets the user edit the custom text for the given position.
 */

public class EditCustomDialogFragment extends DialogFragment {

  public OnCustomSetListener listener;

  public interface OnCustomSetListener {
    public void onCustomSet(int position, String message);
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    // The hosting context must implement OnCustomSetListener, or attaching throws
    // ClassCastException.
    listener = (OnCustomSetListener) context;
  }

  @Override
  public Dialog onCreateDialog(Bundle inState) {
    super.onCreateDialog(inState);

    // Both values come from the fragment's arguments, so the caller must set them before showing.
    // A missing position reads as 0 and a missing custom text as null.
    final int position = getArguments().getInt("position");
    String init = getArguments().getString("custom");
    View custom = requireActivity().getLayoutInflater().inflate(R.layout.v2_dialog_custom, null);
    final EditText edit = custom.findViewById(R.id.edit);

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setView(custom);
    builder.setPositiveButton(R.string.v2_dialog_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The text is read when OK is pressed, so it carries the user's edits rather than the
        // initial value.
        String message = edit.getText().toString();
        listener.onCustomSet(position, message);
      }
    });

    edit.setText(init);
    return builder.create();
  }
}
