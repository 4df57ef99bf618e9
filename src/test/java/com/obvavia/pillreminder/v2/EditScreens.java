/*
 * Shared helpers for the measurement and schedule screen tests. resetSingletons uses reflection to
 * clear LocalBroadcastManager's instance and FileProvider's cache of path roots, and fresh calls
 * it before putting a new, loaded reminder into ReminderStorage. holder, touch and swipe reach a
 * RecyclerView's swipe handling through its ItemTouchHelper callback. dialog and find get at
 * dialogs and views after the main looper has idled.
 */
package com.obvavia.pillreminder.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavia.pillreminder.v2.model.PillReminder2;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.ReminderStorage;

/** Shared steps of the measurement and schedule screen tests. */
final class EditScreens {

    /**
     * Drops what earlier tests leave in the libraries' singletons: the receivers of screens left
     * open, and FileProvider's files folder of an earlier test's app.
     */
    static void resetSingletons() {
        try {
            // Clearing the static instance makes the next getInstance build a new manager with no
            // receivers registered.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // FileProvider caches path roots by authority, and an entry left from an earlier test
            // would point at that test's files folder.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If a field cannot be found or set, the test fails here rather than running with
            // leftover state.
            throw new AssertionError(e);
        }
    }

    /** A loaded, empty reminder, with the singletons reset. */
    static PillReminder2 fresh() throws Exception {
        resetSingletons();
        ReminderStorage.instance.reminder = new PillReminder2();
        ReminderStorage.instance.loaded = true;
        return ReminderStorage.instance.reminder;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView.ViewHolder holder(RecyclerView recycler, int position) {
        // Idling first lets pending layout run, so the holder exists; the result is null if that
        // position is not laid out.
        idle();
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** The callback the screen gave its ItemTouchHelper: what a swipe or a drag calls. */
    static ItemTouchHelper.Callback touch(RecyclerView recycler) throws Exception {
        // ItemTouchHelper attaches itself as an item decoration, which is how it is found here;
        // its mCallback field is private, so reflection reads it.
        for (int i = 0; i < recycler.getItemDecorationCount(); i++) {
            if (recycler.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(recycler.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }

    static void swipe(RecyclerView recycler, int position) throws Exception {
        // Calling onSwiped directly runs the screen's swipe reaction without simulating a finger,
        // with RIGHT passed as the direction.
        touch(recycler).onSwiped(holder(recycler, position), ItemTouchHelper.RIGHT);
        idle();
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
