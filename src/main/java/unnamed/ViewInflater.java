package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers shared by the adapters and fragments.
 */
public class ViewInflater {

    /**
     * Inflates a layout with the parent's context.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static StringBuilder stringBuilder(String start) {
        return new StringBuilder(start);
    }
}
