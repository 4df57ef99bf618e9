/*
 * Gets a LayoutInflater from the parent's context, so rows take that context's theme and
 * resources.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the adapters' rows.
 */
public class ViewInflater {

    /**
     * Inflates a layout with the parent's context.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The adapters pass the parent as root with attachToRoot false, so layout params come from
        // the parent and the RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
