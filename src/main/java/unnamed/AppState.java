/*
 * A single shared instance keeps the v1 reminder that other code reads and replaces. load only
 * reads files and returns what it found, leaving the field as it was, so callers assign the result
 * themselves.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.obvavia.pillreminder.model.PillReminder;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Holds the v1 pill reminder in memory and reads it from storage.
 */
public class AppState {

    public static final AppState instance = new AppState();

    /**
     * Never null: a new reminder until the saved one is loaded.
     */
    public PillReminder pillReminder = new PillReminder();

    /**
     * Reads pillreminder.json, then its .bak, as ReminderNotifier.saveReminderData writes them.
     * Returns a new reminder when neither can be read.
     */
    public PillReminder load(Context context) {
        for (String name : new String[]{"pillreminder.json", "pillreminder.json.bak"}) {
            // Any failure, such as a missing file or malformed JSON, is swallowed, so the loop
            // falls through to the backup name.
            try (Reader reader = new InputStreamReader(context.openFileInput(name))) {
                PillReminder reminder = new Gson().fromJson(reader, PillReminder.class);
                if (reminder != null)
                    return reminder;
            } catch (Exception e) {
            }
        }
        return new PillReminder();
    }
}
