/*
 * Handles a tap on the take-all control of a dashboard time row: it changes the shared reminder's
 * dose state, then tells the rest of the app.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.service.AppService2;

public class OnTakeAllClickListener implements View.OnClickListener {

  public final DashboardTimeAdapter.TimeViewHolder holder;
  public final DashboardTimeAdapter parent;

  public OnTakeAllClickListener(DashboardTimeAdapter parent, DashboardTimeAdapter.TimeViewHolder holder) {
    this.parent = parent;
    this.holder = holder;
  }

  /**
   * Takes every dose of the row's time, or untakes them all once all are taken, and notifies the
   * rest of the app like OnTakeClickListener.
   *
   * @param view view that clicked
   */
  @Override
  public void onClick(View view) {
    PillReminder2 reminder = ReminderStorage.instance.reminder;

    // The row is found by the holder's current adapter position within the adapter's part, so the
    // right time is used even after the list has moved.
    reminder.getDashboard().getPart(parent.part).getTime(holder.getAdapterPosition())
        .takeOrUntakeAll(reminder.getHistory(), reminder.getDashboard());

    // Each step below runs after takeOrUntakeAll, so all of them see the changed doses. First a
    // local broadcast goes to the listening screens, then the alarm is cancelled and rescheduled,
    // then a task is started and tracked activities are refreshed.
    Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
    LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
    AlarmNotifier.instance.cancel();
    AlarmNotifier.instance.reschedule();
    TaskLauncher.startTask();
    ActivityTracker.instance.refresh();
  }
}
