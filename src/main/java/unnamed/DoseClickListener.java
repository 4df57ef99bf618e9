/*
 * Click handler for one dose row that opens DeleteDoseDialog only when the dose is taken and sits
 * at day position 0, and ignores every other click. The dialog gets both indices as arguments and
 * is shown through the owner fragment's activity under the tag "extra".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.obvavia.pillreminder.v2.model.HistoryDose2;

public class DoseClickListener implements View.OnClickListener {
    public final int position;
    public final int doseIndex;
    public final HistoryDose2 dose;
    public final HistoryAdapter owner;
    public DoseClickListener(HistoryAdapter owner, int position, int doseIndex, HistoryDose2 dose) { this.owner = owner; this.position = position; this.doseIndex = doseIndex; this.dose = dose; }

    @Override
    public void onClick(View v) {
        if (dose.isTaken() && position == 0) {
            DeleteDoseDialog dlg = new DeleteDoseDialog();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("dose", doseIndex);
            dlg.setArguments(args);
            dlg.show(owner.fragment.getActivity().getSupportFragmentManager(), "extra");
        }
    }
}
