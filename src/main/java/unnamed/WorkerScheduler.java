/*
 * Holds one single-thread executor: submit hands a WorkerFutureTask to it, and checkActive throws
 * IllegalStateException once that executor has been shut down.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the submitted tasks one after another on a single worker thread.
 */
public class WorkerScheduler {
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void checkActive() {
        if (worker.isShutdown()) {
            throw new IllegalStateException("Worker is shut down");
        }
    }

    public void submit(WorkerFutureTask<?> task) {
        worker.execute(task);
    }
}
