/*
 * Loads the saved reminder on the thread that runs this task, then, through the owner's main
 * handler, installs it in the shared app state, sets the owner's locked flag, schedules the next
 * alarm and shows the reminder.
 */
package unnamed;

import android.content.Context;

import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.receiver.AlarmReceiver;

public class ReminderLoadTask implements Runnable {

    public final ReminderNotifier owner;
    public final Context context;

    public ReminderLoadTask(ReminderNotifier owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        final PillReminder reminder = AppState.instance.load(context);

        // Posting moves the state update, alarm scheduling and display onto the handler's thread,
        // run in that order after loading ends.
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppState.instance.pillReminder = reminder;
                owner.locked = true;
                AlarmScheduler.instance.schedule(context, ReminderScheduler.instance.nextReminderTime());
                AlarmReceiver.showReminder(context);
            }
        });
    }
}
