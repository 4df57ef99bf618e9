/*
 * Runs an action once, just before the view's next draw, then removes itself from both the tree
 * observer and the view. It also removes itself if the view leaves its window first, so the action
 * then never runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

  public final Runnable action;
  public final View view;

  public ViewTreeObserver observer;

  public OneShotPreDrawListener(View view, Runnable action) {
    this.view = view;
    this.observer = view.getViewTreeObserver();
    this.action = action;
  }

  public static OneShotPreDrawListener attach(View view, Runnable action) {
    if (view == null) {
      throw new NullPointerException("view == null");
    }

    OneShotPreDrawListener onDrawListener = new OneShotPreDrawListener(view, action);
    view.getViewTreeObserver().addOnPreDrawListener(onDrawListener);
    view.addOnAttachStateChangeListener(onDrawListener);
    return onDrawListener;
  }

  public void detach() {
    // The saved observer may have died after the view was reattached; in that case the view's
    // current observer is used instead.
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    } else {
      view.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    view.removeOnAttachStateChangeListener(this);
  }

  @Override
  public boolean onPreDraw() {
    detach();
    action.run();
    // Returning true lets the pending draw go ahead.
    return true;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    this.observer = v.getViewTreeObserver();
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    detach();
  }
}
