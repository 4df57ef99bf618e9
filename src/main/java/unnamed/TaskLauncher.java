/*
 * Starts a SaveDataTask with no arguments, either standalone or tied to a broadcast's
 * PendingResult.
 */
package unnamed;

import android.content.BroadcastReceiver;

public class TaskLauncher {
  public static void startTask() {
    new SaveDataTask(null).execute(new Void[0]);
  }

  public static void startTaskWithResult(BroadcastReceiver.PendingResult result) {
    new SaveDataTask(result).execute(new Void[0]);
  }
}
