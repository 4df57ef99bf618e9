/*
 * super runs first so ReminderStorage holds the data before AlarmNotifier is updated; then the
 * held broadcast result goes to TaskLauncher.
 */
package unnamed;

import android.content.BroadcastReceiver;

/**
 * Loads the data after a boot, arms the next reminder and finishes the broadcast.
 */
public class BootTask extends BaseTask {

    public final BroadcastReceiver.PendingResult pendingResult;

    public BootTask(BroadcastReceiver.PendingResult pendingResult) {
        this.pendingResult = pendingResult;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        AlarmNotifier.instance.update();
        TaskLauncher.startTaskWithResult(pendingResult);
    }
}
