/*
 * scheduledTime is volatile, so a write on one thread is seen by the thread that runs execute.
 */
package unnamed;

/**
 * Work that is due at a time; WorkerTask runs it once per scheduling.
 */
public abstract class DelayedTask {
    /**
     * When the task was scheduled, or 0 while nothing is pending.
     */
    public volatile long scheduledTime;

    public abstract void execute();
}
