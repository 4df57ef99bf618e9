/*
 * Both methods lock on the owner, so concurrent calls to ensureInitialized create a single
 * WorkerScheduler, and getScheduler then sees it.
 */
package unnamed;

/**
 * Owns the worker that delayed tasks run on; the worker is made when it is first needed.
 */
public class SchedulerOwner {
    public WorkerScheduler scheduler;

    public synchronized void ensureInitialized() {
        if (scheduler == null) {
            scheduler = new WorkerScheduler();
        }
    }

    public synchronized WorkerScheduler getScheduler() {
        // Returns null until ensureInitialized has run.
        return scheduler;
    }
}
