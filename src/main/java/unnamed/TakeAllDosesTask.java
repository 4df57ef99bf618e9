/*
 * In its post-execute step, marks every dose due at the given time as taken when the date is the
 * schedule's current date. It then announces the change by local broadcast and refreshes the alarm
 * notifier and activity tracker. The BroadcastReceiver's pending result is passed on last, after
 * all updates.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.model.DashboardTime2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.service.AppService2;

public class TakeAllDosesTask extends BaseTask {

    public final BroadcastReceiver.PendingResult pendingResult;
    public final CompactDate date;
    public final CompactTime time;

    public TakeAllDosesTask(BroadcastReceiver.PendingResult pendingResult, CompactDate date, CompactTime time) {
        this.pendingResult = pendingResult;
        this.date = date;
        this.time = time;
    }

    @Override
    public void onPostExecute(Object o) {

        super.onPostExecute(o);

        PillReminder2 reminder = ReminderStorage.instance.reminder;

        // A date other than the schedule's date skips taking, but the broadcast and refreshes
        // below still run.
        if (date.sameAs(reminder.getSchedule().getDate())) {
            DashboardTime2 dashboardTime = reminder.getDashboard().getTime(time, reminder.getReminders());
            // A time with no doses is left untouched.
            if (dashboardTime.getDoseCount() > 0) {
                dashboardTime.takeAll(reminder.getHistory(), reminder.getDashboard());
            }
        }

        Intent intent = new Intent("com.obvavia.pillreminder.MSG_TAKE");
        LocalBroadcastManager.getInstance(AppService2.appContext).sendBroadcast(intent);
        AlarmNotifier.instance.update();
        AlarmNotifier.instance.refresh();
        ActivityTracker.instance.update();

        TaskLauncher.startTaskWithResult(pendingResult);
    }
}
