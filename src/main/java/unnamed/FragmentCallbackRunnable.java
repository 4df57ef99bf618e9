package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Runs the callback with the stored fragment and argument.
 */
public final class FragmentCallbackRunnable implements Runnable {
    /**
     * Captured at construction, so run uses these values however late it executes.
     */
    public final FragmentHelper.FragmentCallback callback;
    public final Fragment fragment;
    public final StateHolder arg;

    public FragmentCallbackRunnable(
            FragmentHelper.FragmentCallback callback,
            Fragment fragment,
            StateHolder arg) {
        this.callback = callback;
        this.fragment = fragment;
        this.arg = arg;
    }

    /**
     * run casts the callback to ResultCallback, and any other FragmentCallback type throws
     * ClassCastException here.
     */
    @Override
    public void run() {

        ( (ResultCallback) this.callback).onComplete(fragment, arg);
    }
}
