/*
 * Runs tasks one at a time on a HandlerThread that is created on demand and quit after idleTimeout
 * milliseconds with no pending task. post starts the thread if needed and queues a what=1 message;
 * after each task the callback re-arms a delayed what=0 message, and that idle message quits the
 * thread only if no task is waiting. The thread and handler are shared state guarded by lock, so
 * posting and quitting cannot interleave. callWithTimeout builds on post to run a Callable there
 * and block the caller for its result.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class HandlerThreadRunner {

    public final String name;
    /**
     * Thread priority passed to each HandlerThread this runner creates.
     */
    public final int priority;
    /**
     * Idle delay in milliseconds before an unused thread is quit.
     */
    public final int idleTimeout;
    public final Object lock = new Object();

    // MUST be accessed only while holding `lock`
    public int threadStarts;
    public HandlerThread thread;
    public Handler handler;

    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Idle timeout
                    synchronized (lock) {
                        // Only stop the thread when no task is pending
                        if (!handler.hasMessages(1)) {
                            // Clearing thread and handler makes the next post create a fresh
                            // thread.
                            thread.quit();
                            thread = null;
                            handler = null;
                        }

                        return true;
                    }
                }
                case 1: {
                    // Run the task
                    ((Runnable) msg.obj)
                            .run();

                    synchronized (lock) {
                        // Restart the idle timeout
                        handler.removeMessages(0);
                        handler.sendMessageDelayed(
                                handler.obtainMessage(0),
                                idleTimeout
                        );

                        return true;
                    }
                }
                default:
            }

            return true;
        }
    };

    public HandlerThreadRunner(String name, int priority, int idleTimeout) {
        this.name = name;
        this.priority = priority;
        this.idleTimeout = idleTimeout;
        this.threadStarts = 0;
    }

    public interface ResultCallback<T> {

        void onResult(final T result);

    }

    /**
     * Removing the pending idle message under lock keeps the thread from quitting before the newly
     * queued task runs.
     */
    public final void post(final Runnable task) {
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread(this.name, this.priority);
                thread.start();
                handler = new Handler(thread.getLooper(), callback);
                threadStarts++;
            }

            handler.removeMessages(0);
            handler.sendMessage(
                    handler.obtainMessage(1, task)
            );
        }
    }

    /**
     * Returns the callable's result, or null if it threw, since the exception is swallowed; throws
     * InterruptedException("timeout") when the task has not finished within milliseconds, while
     * the task itself stays queued.
     */
    public <T> T callWithTimeout(final Callable<T> callable,
                                 final int milliseconds) throws InterruptedException {
        final ReentrantLock reentrantLock = new ReentrantLock();
        final Condition condition = reentrantLock.newCondition();
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicBoolean pending = new AtomicBoolean(true);

        post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(callable.call());
                } catch (Exception e) {
                    // Ignore
                }

                reentrantLock.lock();
                try {
                    pending.set(false);
                    condition.signal();
                } finally {
                    reentrantLock.unlock();
                }
            }
        });

        reentrantLock.lock();
        try {
            // Covers a task that finished before the caller took the lock, whose signal would
            // otherwise be missed.
            if (!pending.get()) {
                return result.get();
            }
            long nanos = TimeUnit.MILLISECONDS.toNanos(milliseconds);
            do {
                try {
                    // awaitNanos returns the time left, so the loop ends once that reaches zero;
                    // an interrupt is caught and the loop checks the flag again.
                    nanos = condition.awaitNanos(nanos);
                } catch (InterruptedException interruptedException) {
                    // Keep waiting until the timeout elapses
                }
                if (!pending.get()) {
                    return result.get();
                }
            } while (nanos > 0);
            throw new InterruptedException("timeout");
        } finally {
            reentrantLock.unlock();
        }
    }

}
