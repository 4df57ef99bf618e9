/*
 * Animator listener that, when the animation ends, finishes the fragment view's transition in its
 * container and then hides the fragment's view if the fragment is marked hidden.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentTransitionListener extends AnimatorListenerAdapter {
  public final ViewGroup container;
  public final Fragment fragment;
  public final View view;

  public FragmentTransitionListener(FragmentManager fragmentManager, ViewGroup container, View view, Fragment fragment) {
    this.container = container;
    this.view = view;
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // Ends the container's pending transition for the view, then removes this listener so the
    // cleanup runs once for this animator even if it is started again.
    this.container.endViewTransition(this.view);
    animator.removeListener(this);
    View fragmentView = this.fragment.getView();
    // The view is hidden only if the fragment still has a view and is hidden.
    if (fragmentView != null && this.fragment.isHidden())
      fragmentView.setVisibility(View.GONE);
  }
}
