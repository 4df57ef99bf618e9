/*
 * Click handler for one dose in a dashboard time row. It calls takeOrUntake on that dose in the
 * shared reminder, logs an analytics event with part, row and dose index, and sends a local
 * MSG_TAKE broadcast. It then cancels and reschedules the alarm notifier, starts a task and
 * refreshes the activity tracker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.service.AppService2;

public class OnTakeClickListener implements View.OnClickListener {

  public final int doseIndex;
  public final DashboardTimeAdapter.TimeViewHolder holder;
  public final DashboardTimeAdapter parent;

  public OnTakeClickListener(DashboardTimeAdapter parent, DashboardTimeAdapter.TimeViewHolder holder, int doseIndex) {
    this.parent = parent;
    this.holder = holder;
    this.doseIndex = doseIndex;
  }

  /**
   * Toggles the taken state of one dose and notifies the rest of the app.
   *
   * @param view view that clicked
   */
  @Override
  public void onClick(View view) {
    PillReminder2 reminder = ReminderStorage.instance.reminder;

    // The time is looked up by the holder's adapter position at click time, not a position
    // captured at bind time, so it follows the row if the list shifts.
    reminder.getDashboard().getPart(parent.part).getTime(holder.getAdapterPosition())
        .getDose(doseIndex).takeOrUntake(reminder.getHistory(), reminder.getDashboard());

    Analytics.from(parent.activity).logEvent(
        "take_or_untake",
        parent.part.ordinal(),
        holder.getAdapterPosition(),
        doseIndex
    );

    // These steps run only after the reminder has been changed above, so the broadcast, alarm
    // calls, task and refresh all see the updated state.
    Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
    LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
    AlarmNotifier.instance.cancel();
    AlarmNotifier.instance.reschedule();
    TaskLauncher.startTask();
    ActivityTracker.instance.refresh();
  }
}
