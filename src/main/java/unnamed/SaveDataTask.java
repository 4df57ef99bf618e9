/*
 * Saves the reminder data as pretty-printed JSON in the app-private file pillreminder2.json.
 * onPreExecute serializes the shared reminder on the UI thread into json, doInBackground then
 * moves the previous file to pillreminder2.json.bak and writes json on a background thread, and
 * onPostExecute finishes the broadcast's PendingResult once the work is done. Nothing is written
 * when storage is not loaded.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.obvavia.pillreminder.v2.service.AppService2;

import java.io.File;
import java.io.FileOutputStream;

public class SaveDataTask extends AsyncTask {
    public final BroadcastReceiver.PendingResult pendingResult;
    public String json = null;

    public SaveDataTask(BroadcastReceiver.PendingResult pendingResult) {
        this.pendingResult = pendingResult;
    }

    public static final String TAG = SaveDataTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {

        final ReminderStorage storage = ReminderStorage.instance;
        // json is still null when storage was not loaded in onPreExecute, so then the file and its
        // backup are both left untouched.
        if (storage.loaded && json != null) {
            try {
                // Keep a copy of the last saved version
                File filesDir = AppService2.appContext.getFilesDir();
                // The old backup is deleted and the current file renamed to take its place, so
                // after a save the .bak holds the previous save.
                new File(filesDir, "pillreminder2.json.bak").delete();
                new File(filesDir, "pillreminder2.json").renameTo(new File(filesDir, "pillreminder2.json.bak"));
                try (FileOutputStream s = AppService2.appContext.openFileOutput("pillreminder2.json", Context.MODE_PRIVATE)) {
                    // String.getBytes uses the platform default charset, which on Android is
                    // UTF-8.
                    s.write(json.getBytes());
                }

            } catch(Exception e) {
                return null;
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Object aVoid) {
        // pendingResult may be null, in which case there is no broadcast to finish.
        if (pendingResult != null)
            pendingResult.finish();
    }

    @Override
    public void onPreExecute() {
        ReminderStorage.instance.reminder.toString();
        final ReminderStorage storage = ReminderStorage.instance;
        String result;
        // Serializing here, before the background step, takes a snapshot of the reminder as it
        // stands when the task is executed.
        if (!storage.loaded) {
            result = null;
        } else {
            // Pretty-printed JSON of the whole reminder
            result = new GsonBuilder().setPrettyPrinting().create().toJson(storage.reminder);
        }
        json = result;
    }
}
