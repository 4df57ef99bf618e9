/*
 * Runs the load on whatever thread executes it, then posts the rest to the owner's mainHandler.
 * There the shared reminder is replaced and the dose recorded, so that state changes only on the
 * handler's thread.
 */
package unnamed;

import android.content.Context;

import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.receiver.TakeReceiver;

/**
 * "Take" from the reminder notification: loads the data, then records the dose on the main thread.
 */
public class ReminderTakeTask implements Runnable {

    public final ReminderNotifier owner;
    public final Context context;
    public final String data;

    public ReminderTakeTask(ReminderNotifier owner, Context context, String data) {
        this.owner = owner;
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        final PillReminder reminder = AppState.instance.load(context);

        // The loaded reminder is final so the posted runnable can capture it.
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The freshly loaded reminder is put in place before markDoseTaken runs, so the
                // dose is recorded against it.
                AppState.instance.pillReminder = reminder;
                owner.locked = true;
                TakeReceiver.markDoseTaken(context, data);
            }
        });
    }
}
