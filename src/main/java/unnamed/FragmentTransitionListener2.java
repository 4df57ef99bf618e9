/*
 * Finishes a fragment's view transition when its animation ends and, if the view has left the
 * container, reports completion through the callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentTransitionListener2 extends AnimatorListenerAdapter {

    public final FragmentHelper.FragmentCallback callback;
    public final StateHolder transition;
    public final Fragment fragment;
    public final ViewGroup container;
    public final View view;

    public FragmentTransitionListener2(ViewGroup container, View view, Fragment fragment,
                                       FragmentHelper.FragmentCallback callback, StateHolder transition) {
        super();
        this.container = container;
        this.view = view;
        this.fragment = fragment;
        this.callback = callback;
        this.transition = transition;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Lets the container finish removing the view it kept while the animation ran.
        container.endViewTransition(view);
        Animator transitionAnimator = FragmentAnimatorAccess.getAnimator(fragment);
        // Cleared before the check so the stored animator is dropped even when nothing is
        // reported.
        FragmentAnimatorAccess.setAnimator(fragment, null);
        // Reporting needs an animator and a view no longer among the container's children; the
        // callback must then be a ResultCallback.
        if (transitionAnimator == null || container.indexOfChild(view) >= 0) {
            return;
        }
        ((ResultCallback) callback).onComplete(fragment, transition);
    }
}
