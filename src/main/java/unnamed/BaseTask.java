/*
 * Runs the v2 load off the main thread and hands the result to ReminderStorage.instance only in
 * onPostExecute, which runs on the main thread. The reminder field carries the result between the
 * two steps. The background step writes no ReminderStorage state.
 */
package unnamed;

import android.os.AsyncTask;

import com.obvavia.pillreminder.model.PillReminder;
import com.obvavia.pillreminder.v2.model.PillReminder2;

/**
 * Loads the data in the background unless it is loaded already, and publishes it on the main
 * thread. Order: pillreminder2.json, its .bak, the v1 data converted, a new reminder.
 */
public class BaseTask extends AsyncTask {

    public PillReminder2 reminder;

    @Override
    public Object doInBackground(Object[] params) {
        // When loaded is already set, reminder stays null, and onPostExecute does not store it
        // while loaded remains true.
        if (ReminderStorage.instance.loaded)
            return null;
        for (String name : new String[]{"pillreminder2.json", "pillreminder2.json.bak"}) {
            try {
                reminder = ReminderStorage.fromJson(ReminderStorage.readFile(name), PillReminder2.class);
                // A file that parses to null or throws moves the loop on to the next name.
                if (reminder != null)
                    return null;
            } catch (Exception e) {
            }
        }
        try {
            PillReminder v1 = ReminderStorage.fromJson(ReminderStorage.readFile("pillreminder.json"), PillReminder.class);
            if (v1 != null) {
                // The v1 model reads its holder while it converts
                AppState.instance.pillReminder = v1;
                reminder = new PillReminder2(v1);
                return null;
            }
        } catch (Exception e) {
        }
        // Reached only when both v2 files and the v1 file fail, so with no saved data the reminder
        // starts empty.
        reminder = new PillReminder2();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // Another task may have loaded first; its data may have changed since.
        if (!ReminderStorage.instance.loaded) {
            ReminderStorage.instance.reminder = reminder;
            ReminderStorage.instance.loaded = true;
        }
    }
}
