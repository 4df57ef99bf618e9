/*
 * Runnable that runs a DelayedTask off the main thread. Called on the main thread, it resubmits
 * itself to the owner's WorkerScheduler. On a worker thread, it clears the task's scheduledTime
 * and executes the task only if that time was nonzero.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class WorkerTask implements Runnable {
    public final DelayedTask task;
    public final SchedulerOwner owner;

    public WorkerTask(DelayedTask task, SchedulerOwner owner) {
        this.task = task;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The owner must be initialized before its scheduler is fetched below.
        this.owner.ensureInitialized();
        // On the main thread the task is handed over to the worker scheduler instead
        if (ThreadChecks.isMainThread()) {
            WorkerScheduler scheduler = this.owner.getScheduler();
            scheduler.checkActive();
            Preconditions.checkNotNull(this);
            scheduler.submit(new WorkerFutureTask<>(scheduler, this, "Task exception on worker thread"));
            return;
        }
        // A zero scheduledTime means nothing is pending. Resetting it before execute means a
        // second run of the same task does nothing.
        boolean wasScheduled = this.task.scheduledTime != 0L;
        this.task.scheduledTime = 0L;
        if (wasScheduled) {
            this.task.execute();
        }
    }
}
