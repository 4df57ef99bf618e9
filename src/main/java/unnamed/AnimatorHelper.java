/*
 * Holds a view weakly and forwards alpha, vertical translation, duration and listener settings to
 * that view's ViewPropertyAnimator, returning itself so calls can be chained. Every setter first
 * resolves the weak reference and quietly does nothing once the view has been collected. Listener
 * callbacks are adapted from the androidx interface to a platform AnimatorListenerAdapter. The
 * update listener ignores animation values and redraws the parent of the container held by a
 * DragToDismissServiceBase owner on each frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import java.lang.ref.WeakReference;

public final class AnimatorHelper
{
  /**
   * Weak so the helper does not keep a detached view alive; get() returns null once the view is
   * collected.
   */
  public WeakReference<View> viewRef;

  public Runnable startAction = null;
  public Runnable endAction = null;
  public int pendingId = View.NO_ID;

  public AnimatorHelper(View view)
  {
    viewRef = new WeakReference<>(view);
  }

  /**
   * Wraps the androidx callbacks in a platform adapter that reports the view passed here rather
   * than the Animator; a null callbacks argument clears any listener set before.
   */
  public final void applyListener(View view, final ViewPropertyAnimatorListener callbacks)
  {
    if (callbacks != null)
    {
      view.animate().setListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationCancel(Animator animator)
        {
          callbacks.onAnimationCancel(view);
        }

        @Override
        public void onAnimationEnd(Animator animator)
        {
          callbacks.onAnimationEnd(view);
        }

        @Override
        public void onAnimationStart(Animator animator)
        {
          callbacks.onAnimationStart(view);
        }
      });
    }
    else
    {
      view.animate().setListener(null);
    }
  }


  public AnimatorHelper setAlpha(float value)
  {
    View view = viewRef.get();
    if (view != null)
    {
      view.animate().alpha(value);
    }
    return this;
  }

  public void cancel()
  {
    final View view = viewRef.get();
    if (view != null)
    {
      view.animate().cancel();
    }
  }

  public AnimatorHelper setDuration(long value)
  {
    View view = viewRef.get();
    if (view != null)
    {
      view.animate().setDuration(value);
    }
    return this;
  }

  public AnimatorHelper setListener(final ViewPropertyAnimatorListener listener)
  {
    final View view = viewRef.get();
    if (view != null)
    {
      applyListener(view, listener);
    }
    return this;
  }

  public AnimatorHelper setTranslationY(float value)
  {
    View view = viewRef.get();
    if (view != null)
    {
      view.animate().translationY(value);
    }
    return this;
  }

  public AnimatorHelper setUpdateListener(final ViewPropertyAnimatorUpdateListener callback)
  {
    final View view = viewRef.get();
    if (view != null)
    {
      ValueAnimator.AnimatorUpdateListener updateListener = null;
      if (callback != null)
      {
        updateListener = new ValueAnimator.AnimatorUpdateListener()
        {
          @Override
          public void onAnimationUpdate(ValueAnimator animator)
          {
            // The callback must be a DragToDismissServiceBase.OwnerHolder; any other type makes
            // this cast throw ClassCastException on the first animation frame.
            DragToDismissServiceBase.OwnerHolder holder = (DragToDismissServiceBase.OwnerHolder) callback;
            DragToDismissServiceBase owner = holder.owner;
            View parentView = (View) owner.container.getParent();
            parentView.invalidate();
          }
        };
      }
      // When callback is null this passes null, removing any update listener installed earlier.
      view.animate().setUpdateListener(updateListener);
    }
    return this;
  }
}
