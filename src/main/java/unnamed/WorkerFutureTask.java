/*
 * Wraps a Runnable whose result is always null. When the task fails, it logs the failure under the
 * tag "WorkerFutureTask" with the stored message before FutureTask's usual failure handling
 * records the exception.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.FutureTask;

/**
 * A task for the worker thread that logs its message when the task fails.
 */
public class WorkerFutureTask<V> extends FutureTask<V> {
    public final WorkerScheduler scheduler;
    public final String message;

    public WorkerFutureTask(WorkerScheduler scheduler, Runnable task, String message) {
        super(task, null);
        this.scheduler = scheduler;
        this.message = message;
    }

    @Override
    protected void setException(Throwable t) {
        Log.e("WorkerFutureTask", message, t);
        super.setException(t);
    }
}
