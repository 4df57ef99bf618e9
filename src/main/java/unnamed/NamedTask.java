/*
 * Renames the thread that runs execute for as long as it runs, and restores the old name
 * afterwards, even when execute throws.
 */
package unnamed;

import java.util.Locale;

/**
 * A task whose thread carries the task's name while it runs. A null format leaves the name as it
 * is.
 */
public abstract class NamedTask implements Runnable {
    public final String name;

    public NamedTask(String format, Object... args) {
        // The name is formatted once, at construction, with Locale.US, so a bad format throws here
        // rather than inside run.
        name = format == null ? null : String.format(Locale.US, format, args);
    }

    /**
     * Final, so subclasses put their work in execute and cannot skip the rename and the restore.
     */
    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (name != null) {
            thread.setName(name);
        }
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    public abstract void execute();
}
