/*
 * On click, reads the item's medication increment from the stored reminder schedule and shows a
 * RefillDialog in ADD_CURRENT mode, tagged "refill", over the owning fragment's activity.
 */
package unnamed;

import android.view.View;

public class RefillClickListener implements View.OnClickListener {
  public final RefillAdapter owner;
  public final RefillAdapter.RefillItem item;

  public RefillClickListener(RefillAdapter owner, RefillAdapter.RefillItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    RefillDialog.RefillAction action = RefillDialog.RefillAction.ADD_CURRENT;
    float increment = ReminderStorage.instance.reminder.getSchedule()
        .getMedication(item.getMedicationId()).getIncrement();
    RefillDialog.newInstance(item.getMedicationId(), action, increment)
        .show(owner.fragment.getActivity().getSupportFragmentManager(), "refill");
  }
}
