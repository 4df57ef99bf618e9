package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Gives each of the shared views the transition name that the name map holds for its current one.
 */
public class SharedElementRestorer implements Runnable {

    /**
     * Raw list; every element is cast to View in run().
     */
    public final ArrayList sharedViews;
    public final Map nameMap;

    /**
     * The transitionImpl argument is not kept.
     */
    public SharedElementRestorer(FragmentTransitionImpl transitionImpl, ArrayList sharedViews, Map nameMap) {
        this.sharedViews = sharedViews;
        this.nameMap = nameMap;
    }

    @Override
    public void run() {
        int size = sharedViews.size();
        for (int i = 0; i < size; i++) {
            View v = (View) sharedViews.get(i);
            String key = ViewCompat.getTransitionName(v);
            // A view whose current name is not a key in nameMap gets null as its new transition
            // name.
            String value = (String) nameMap.get(key);
            ViewCompat.setTransitionName(v, value);
        }
    }
}
