/*
 * Gives the v1 Robolectric tests a shared starting state and helpers. Before each test it drains
 * pending work, puts a new PillReminder into AppState and sets ReminderNotifier's locked flag.
 * flush waits for the v1 executor and then idles the main looper, so work the executor posts back
 * to the main thread also runs. latestDialog, click and find let tests reach dialogs and views
 * once that work has settled.
 */
package com.obvavia.pillreminder.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.obvavia.pillreminder.model.PillReminder;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppState;
import unnamed.ReminderNotifier;

/**
 * Shared set-up of the v1 tests: a new, loaded PillReminder in the holder.
 */
public abstract class V1TestBase {

    public PillReminder reminder;

    @Before
    public void resetHolder() throws Exception {
        // Flushing first lets tasks still queued by an earlier test run against the old state
        // before the holder is replaced.
        flush();
        reminder = new PillReminder();
        AppState.instance.pillReminder = reminder;
        ReminderNotifier.INSTANCE.locked = true;
    }

    /**
     * Runs what is queued on the v1 executor, then on the main looper.
     */
    public static void flush() throws Exception {
        // Submitting an empty task and blocking on get() returns only once the executor has
        // reached this task.
        ReminderNotifier.INSTANCE.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * AlertDialog hands a button click on through its handler, so the looper runs after it.
     */
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root itself, then each child in order, and returns
        // the first match or null when there is none.
        if (type.isInstance(root))
            return (T) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
