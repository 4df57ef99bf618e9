/*
 * container must be set, and must have a View parent, before an animation that uses OwnerHolder
 * runs, because every frame casts that parent and invalidates it.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Owns the container that is dragged to dismiss it.
 */
public class DragToDismissServiceBase {
    public View container;

    /**
     * Redraws the container's parent on every animation frame.
     */
    public static class OwnerHolder implements ViewPropertyAnimatorUpdateListener {
        public final DragToDismissServiceBase owner;

        public OwnerHolder(DragToDismissServiceBase owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationUpdate(View view) {
            ((View) owner.container.getParent()).invalidate();
        }
    }
}
