/*
 * Handles a fired v2 alarm on the main thread after BaseTask's work: it may post notification 1,
 * re-arms the next alarm through AlarmNotifier and hands the broadcast's PendingResult back last.
 */
package unnamed;

import android.content.BroadcastReceiver;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.model.DashboardTime2;
import com.obvavia.pillreminder.v2.model.PillReminder2;

/**
 * Runs when a reminder alarm fires: notifies the untaken doses of that date and time, arms the
 * next alarm, saves and finishes the broadcast.
 */
public class AlarmTask extends BaseTask {

    public final BroadcastReceiver.PendingResult pendingResult;
    public final CompactDate date;
    public final CompactTime time;

    public AlarmTask(BroadcastReceiver.PendingResult pendingResult, CompactDate date, CompactTime time) {
        this.pendingResult = pendingResult;
        this.date = date;
        this.time = time;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Read after super.onPostExecute, so the stored reminder is the one current when the alarm
        // fired.
        PillReminder2 reminder = ReminderStorage.instance.reminder;
        // A late alarm of an earlier day, or one whose doses are all taken, shows nothing
        if (date.sameAs(reminder.getSchedule().getDate()) && reminder.getNotifications().isNotify()) {
            DashboardTime2 dashboardTime = reminder.getDashboard().getTime(time, reminder.getReminders());
            if (!dashboardTime.isAllTaken())
                AlarmNotifier.instance.notify(date, dashboardTime);
        }
        // Runs after notify, which has already recorded the notified date and time, so this update
        // keeps the new notification and arms the following alarm.
        AlarmNotifier.instance.update();
        // Called last, so the broadcast is kept alive until the notification and the next alarm
        // are in place.
        TaskLauncher.startTaskWithResult(pendingResult);
    }
}
