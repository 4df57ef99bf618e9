/*
 * run reads the file on whatever thread runs it, then posts the rest to owner's handler, so the
 * shared reminder, the alarm and the save all happen on that handler's thread. The boot result is
 * finished last, after the save call, and cleared so that it is finished only once.
 */
package unnamed;

import android.content.Context;

import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.receiver.BootReceiver;

/**
 * After a reboot: loads the data, re-arms the reminder alarm, saves and ends the boot broadcast.
 */
public class BootLoadTask implements Runnable {

    public final ReminderNotifier owner;
    public final Context context;

    public BootLoadTask(ReminderNotifier owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        final PillReminder reminder = AppState.instance.load(context);

        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppState.instance.pillReminder = reminder;
                owner.locked = true;
                AlarmScheduler.instance.schedule(context, ReminderScheduler.instance.nextReminderTime());
                owner.saveReminderData(context);
                if (BootReceiver.pendingResult != null) {
                    BootReceiver.pendingResult.finish();
                    BootReceiver.pendingResult = null;
                }
            }
        });
    }
}
