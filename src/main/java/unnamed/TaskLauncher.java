package unnamed;

import android.content.BroadcastReceiver;

public class TaskLauncher {
  /**
   * Starts the save task with no broadcast result attached.
   */
  public static void startTask() {
    SaveDataTask task = new SaveDataTask(null);
    Void[] params = new Void[0];
    task.execute(params);
  }

  /**
   * Hands the receiver's pending result to the task.
   */
  public static void startTaskWithResult(BroadcastReceiver.PendingResult result) {
    SaveDataTask task = new SaveDataTask(result);
    Void[] params = new Void[0];
    task.execute(params);
  }
}
