/*
 * After the base task's post-execute step runs, launches MainActivity2 from the application
 * context.
 */
package unnamed;

import android.content.Intent;

import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.service.AppService2;

/**
 * Opens the main activity once the task has finished.
 */

public class StartMainActivityTask extends BaseTask {

  @Override
  public void onPostExecute(Object result) {
    super.onPostExecute(result);

    Intent intent = new Intent(AppService2.appContext, MainActivity2.class);
    // NEW_TASK is required because the start comes from an application context rather than an
    // activity. CLEAR_TOP clears anything above an existing instance on the stack, and
    // NO_ANIMATION suppresses the transition.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_NO_ANIMATION);
    AppService2.appContext.startActivity(intent);
  }
}
