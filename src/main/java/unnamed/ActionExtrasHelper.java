/*
 * Builds an index-to-extras map of the action bundles that carry data.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

/**
 * Collects the actions' extras for platforms whose actions cannot carry them (below API 20).
 */
public class ActionExtrasHelper {

    /**
     * Maps the index of each action with non-empty extras to them, or returns null if none has.
     */
    public static SparseArray<Bundle> extractActionExtras(List<Bundle> actionExtras) {
        SparseArray<Bundle> result = null;
        for (int i = 0; i < actionExtras.size(); i++) {
            Bundle extras = actionExtras.get(i);
            if (extras != null && !extras.isEmpty()) {
                // The map is created only for the first non-empty bundle, so a null result means
                // no action has extras. Indices keep their original positions.
                if (result == null) result = new SparseArray<>();
                result.put(i, extras);
            }
        }
        return result;
    }
}
