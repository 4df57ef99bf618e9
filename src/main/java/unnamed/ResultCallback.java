/*
 * Can be passed wherever a FragmentHelper.FragmentCallback is expected, since the interface
 * extends it and adds onComplete.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Told with the fragment and its state once the fragment's animation or transition has ended.
 */
public interface ResultCallback extends FragmentHelper.FragmentCallback {
    void onComplete(Fragment fragment, StateHolder state);
}
