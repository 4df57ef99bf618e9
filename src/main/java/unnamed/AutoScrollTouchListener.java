package unnamed;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

/**
 * Scrolls the target while the finger is in an edge zone of the touched view. Scrolling and scroll
 * checks cast this to ListViewAutoScrollListener, so subclasses must be that type.
 */
public abstract class AutoScrollTouchListener implements View.OnTouchListener {

    // The view that is scrolled
    public final View target;

    // Whether the activation delay has already been applied for the current touch
    public boolean alreadyDelayed;
    public boolean animating; // Set while scrolling is in progress
    /**
     * Set when scrolling starts; the next ScrollRunnable run reinitialises scrollState and clears
     * it.
     */
    public boolean needsReset;
    /**
     * Set on ACTION_DOWN; the first real scroll step sends ACTION_CANCEL to target.
     */
    public boolean needsCancel;
    /**
     * Defaults to false; while false, onTouch ignores every event.
     */
    public boolean enabled;

    // Amount of time, in milliseconds, to wait before starting scrolling.  If > 0,
    // we wait, and possibly cancel a pending scroll on ACTION_UP if it occurs before
    // we call the animator.  If <= 0, we immediately start scrolling.
    public int activationDelay;

    public Runnable scrollRunnable; // triggers delay and animation

    public final ScrollState scrollState = new ScrollState();
    public final Interpolator interpolator = new AccelerateInterpolator();

    public int edgeType;

    // Size of the edge area in which scrolling starts, as a fraction of the view
    // size (relativeEdges), capped at an absolute size in pixels (maxEdges).
    // Element zero corresponds to horizontal scrolling and element 1 corresponds to
    // vertical scrolling.
    public float[] relativeEdges = {0, 0};
    public float[] maxEdges = {Float.MAX_VALUE, Float.MAX_VALUE};

    // Scroll speed as a fraction of the target size (relativeVelocity), clamped
    // between minVelocity and maxVelocity in pixels per millisecond.
    // Element zero corresponds to horizontal scrolling and element 1 corresponds to
    // vertical scrolling.
    public float[] relativeVelocity = {0, 0};
    public float[] minVelocity = {0, 0};
    public float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};

    public final static int tapTimeout = ViewConfiguration.getTapTimeout();

    public AutoScrollTouchListener(View target) {
        this.target = target;

        // System metrics, not the target's. At density 2, max is 3150 px/s = 3.15 px/ms and min is
        // 630 px/s = 0.63 px/ms, rounded to whole pixels first.
        float density = Resources.getSystem().getDisplayMetrics().density;

        // Maximum and minimum velocities in DIPs per second, converted to pixels per millisecond
        maxVelocity[DIMEN_MAX_VEL_X] = maxVelocity[DIMEN_MAX_VEL_Y] =
                (int) (AutoScrollTouchListener.MAX_VELOCITY_IN_DIPS * density + 0.5f) / 1000.0f;
        minVelocity[DIMEN_MAX_VEL_X] = minVelocity[DIMEN_MAX_VEL_Y] =
                (int) (AutoScrollTouchListener.MIN_VELOCITY_IN_DIPS * density + 0.5f) / 1000.0f;

        edgeType = EDGE_TYPE_INSIDE_EXTEND;
        maxEdges[DIMEN_X] = Float.MAX_VALUE;
        maxEdges[DIMEN_Y] = Float.MAX_VALUE;
        relativeEdges[DIMEN_X] = 0.2f; // Relative horizontal edge is 20% of view width
        relativeEdges[DIMEN_Y] = 0.2f; // Relative vertical edge is 20% of view height
        // Speed is this fraction of the target size per millisecond, e.g. 1 px/ms for a 1000 px
        // target, before clamping to min/max.
        relativeVelocity[DIMEN_X] = 0.001f;
        relativeVelocity[DIMEN_Y] = 0.001f;
        activationDelay = tapTimeout;

        scrollState.rampUpDuration = AutoScrollTouchListener.RAMP_UP_TIME;
        scrollState.rampDownDuration = AutoScrollTouchListener.RAMP_DOWN_TIME;
    }

    /**
     * Assumes small <= large; a NaN num comes back unchanged.
     */
    public static float clamp(float num, float small, float large) {
        return num > large ? large : (num < small ? small : num);
    }

    /**
     * Signed px/ms for one axis: positive in the far (right/bottom) edge zone, negative in the
     * near one, 0 between. Edge zones come from cur (touched view size), speed from max (target
     * size).
     */
    public final float computeTargetVelocity(int dim, float coord, float cur, float max) {
        float leadingBound = this.relativeEdges[dim] * cur;
        // Size of the edge area, capped at the maximum edge size
        leadingBound = clamp(leadingBound, 0, this.maxEdges[dim]);

        // Example: cur 1000 gives a bound of 200; coord 900 gives 0.5 - 0 = 0.5, which the
        // accelerating curve turns into 0.25.
        float relCoord = computeEdgeIncrement(cur - coord, leadingBound) -
                computeEdgeIncrement(coord, leadingBound);
        float scale;
        // The curve is applied to the magnitude so the sign survives.
        if (relCoord < 0) {
            scale = -this.interpolator.getInterpolation(-relCoord);
            scale = clamp(scale, -1.0f, 1.0f);
        } else if (relCoord > 0) {
            scale = this.interpolator.getInterpolation(relCoord);
            scale = clamp(scale, -1.0f, 1.0f);
        } else {
            scale = 0;
        }

        // A nonzero result is always at least minVelocity in magnitude, so even a shallow edge
        // entry scrolls.
        if (scale != 0) {
            float speedRatio = this.relativeVelocity[dim];
            float minSpeed = this.minVelocity[dim];
            float maxSpeed = this.maxVelocity[dim];
            float targetSpeed = speedRatio * max;
            if (scale > 0) {
                scale = clamp(scale * targetSpeed, minSpeed, maxSpeed);
            } else {
                // for negative directions, constrain to -maxSpeed to -minSpeed - and
                // then negated so that external clients don't have to worry about it
                scale = - clamp(-scale * targetSpeed, minSpeed, maxSpeed);
            }
        }
        return scale;
    }

    /**
     * coord is the distance from the leading edge. For the inside types this is 1 at the edge and
     * 0 at leadingBound, e.g. 50 of 200 gives 0.75. The outside type grows without limit past the
     * edge.
     */
    public final float computeEdgeIncrement(float coord, float leadingBound) {
        // Avoid dividing by zero
        if (leadingBound == 0) {
            return 0;
        }

        switch (this.edgeType) {
            case EDGE_TYPE_INSIDE:
            case EDGE_TYPE_INSIDE_EXTEND:
                if (coord < leadingBound) {
                    if (coord >= 0) {
                        return 1 - coord / leadingBound;
                    } else if (this.animating && edgeType == EDGE_TYPE_INSIDE_EXTEND) {
                        // Auto-scroll does not have to be aligned with the leading edge,
                        // so if the motion goes beyond it, just keep scrolling.
                        return 1;
                    }
                }
                break;
            case EDGE_TYPE_OUTSIDE_ABSOLUTE:
                if (coord < 0) {
                    return coord / -leadingBound;
                }
                break;
            default: break;
        }

        return 0;
    }

    public static class ScrollState {
        public int deltaX = 0;
        public int deltaY = 0;
        // Time the scroll started
        public long startTime = Long.MIN_VALUE;
        // Time the ramp down started, or -1 while not ramping down
        public long lastTime = -1;
        public long lastStepTime = 0; // time of the previous scroll step
        // Length of the current ramp down
        public int duration;
        // The ramp up time, used to get to the target velocity
        public int rampUpDuration;
        // The ramp down to 0 velocity time
        public int rampDownDuration;
        // Velocity scale factor at the start of the ramp down
        public float targetVelocity;

        // Target velocities computed from the touch position
        public float targetX;
        public float targetY;

        // Calculates the velocity scale factor for the current ramp up or ramp down.
        public final float computeSmoothedScale(long currentTime) {
            // The result goes into 4v(1 - v) per step: 0 to 0.5 while ramping up maps to 0 to full
            // speed, and the ramp down heads back toward 1, i.e. speed 0.
            if (currentTime < this.startTime) {
                return 0;
            }
            float scale;
            long sinceDown = currentTime - lastTime; // lastTime is init'd to -1
            // Example: 250 ms into a 500 ms ramp up gives 0.25.
            if (this.lastTime < 0 || currentTime < this.lastTime) {
                // not ramping down yet, use the ramp up time.
                scale = 0.5f * AutoScrollTouchListener.clamp((float)(currentTime - startTime) /
                        this.rampUpDuration, 0.0f, 1.0f);
                return scale;
            }
            // Starts at 1 - targetVelocity, which gives the same speed as at release. Example:
            // 0.25 halfway through gives 0.875, so the speed factor is 0.4375.
            scale = this.targetVelocity;
            return scale * AutoScrollTouchListener.clamp((float)sinceDown / this.duration, 0, 1) +
                    (1 - scale);
        }

    }


    /**
     * Starts the ramp down when the touch ends. If the runnable has not reset yet (still in the
     * activation delay), scrolling just stops and the pending run exits.
     */
    public final void updateAnimation() {
        if (this.needsReset) {
            this.animating = false;
            return;
        }

        long curTime = AnimationUtils.currentAnimationTimeMillis();
        int elapsedTime = (int) (curTime - this.scrollState.startTime);
        // Ramp down lasts as long as scrolling has run, at most rampDownDuration: 200 ms gives
        // 200, 800 ms gives 500.
        int duration = this.scrollState.rampDownDuration;
        if (elapsedTime > duration) {
            elapsedTime = duration;
        } else if (elapsedTime < 0) {
            elapsedTime = 0;
        }
        this.scrollState.duration = elapsedTime;
        // Evaluated before lastTime changes, so it captures the ramp-up value as the ramp-down
        // start.
        this.scrollState.targetVelocity = this.scrollState.
                computeSmoothedScale(curTime);
        this.scrollState.lastTime = curTime;
    }

    /**
     * One scroll step per animation frame. It stops when animating is cleared, the ramp down ends,
     * or the list cannot move further that way.
     */
    public class ScrollRunnable implements Runnable {

        @Override
        public void run() {
            if (!AutoScrollTouchListener.this.animating) {
                return;
            }

            // Update the state and check for completion
            if (AutoScrollTouchListener.this.needsReset) {
                AutoScrollTouchListener.this.needsReset = false;
                long curTime = AnimationUtils.currentAnimationTimeMillis();
                AutoScrollTouchListener.this.scrollState.startTime = curTime;
                AutoScrollTouchListener.this.scrollState.lastTime = -1;
                // The first step's dt is therefore 0.
                AutoScrollTouchListener.this.scrollState.lastStepTime = curTime;
                AutoScrollTouchListener.this.scrollState.targetVelocity = 0.5f;
                AutoScrollTouchListener.this.scrollState.deltaX = 0;
                AutoScrollTouchListener.this.scrollState.deltaY = 0;
            }

            // lastTime is positive only after updateAnimation has run since the last reset.
            boolean hasCompletedRampDown = AutoScrollTouchListener.this.scrollState.lastTime > 0 &&
                    AnimationUtils.currentAnimationTimeMillis() > AutoScrollTouchListener.this
                            .scrollState.lastTime + AutoScrollTouchListener.this.scrollState.duration;
            if (hasCompletedRampDown || !AutoScrollTouchListener.this.canScrollTarget()) {
                AutoScrollTouchListener.this.animating = false;
                return;
            }

            // We may need to send a cancel to target in order to switch from
            // system-level scrolling to layout-level content dragging.  Do so
            // after we are sure we're going to do a scroll.
            if (AutoScrollTouchListener.this.needsCancel) {
                AutoScrollTouchListener.this.needsCancel = false;
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                AutoScrollTouchListener.this.target.onTouchEvent(event);
                event.recycle();
            }

            if (AutoScrollTouchListener.this.scrollState.lastStepTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }

            long now = AnimationUtils.currentAnimationTimeMillis();
            float curVel = AutoScrollTouchListener.this.scrollState.computeSmoothedScale(now);
            float dt = now - AutoScrollTouchListener.this.scrollState.lastStepTime;
            AutoScrollTouchListener.this.scrollState.lastStepTime = now;
            // velocity pixels per millis
            float velocity = dt * (- 4 * curVel * curVel + 4 * curVel);
            // The int cast truncates toward zero, so steps under 1 px are lost.
            AutoScrollTouchListener.this.scrollState.deltaX = (int) (AutoScrollTouchListener.this.scrollState.targetX * velocity);
            AutoScrollTouchListener.this.scrollState.deltaY = (int) (velocity * AutoScrollTouchListener.this.scrollState.targetY);

            // Scroll to the new position.
            ((ListViewAutoScrollListener) AutoScrollTouchListener.this).listView
                    .scrollListBy(AutoScrollTouchListener.this.scrollState.deltaY);

            // Run again on the next animation frame.
            ViewCompat.postOnAnimation(AutoScrollTouchListener.this.target, this);
        }

    }

    /**
     * Dips per second; the constructor converts them to px/ms.
     */
    public static final int MAX_VELOCITY_IN_DIPS = 1575;

    public static final int MIN_VELOCITY_IN_DIPS = 315;

    // How long to ramp up to full scrolling velocity.
    public static final int RAMP_UP_TIME = 500;

    // How long to ramp down to zero velocity when the touch ends.
    public static final int RAMP_DOWN_TIME = 500;

    // Horizontal direction.
    public static final int DIMEN_X = 0;
    // Vertical direction.
    public static final int DIMEN_Y = 1;

    // Zero-based index of absolute maximum pixel speed
    public static final int DIMEN_MAX_VEL_X = 0;
    public static final int DIMEN_MAX_VEL_Y = 1;

    // Edge size is a ratio of the height or width of the bounding box
    public static final int EDGE_TYPE_INSIDE = 0;
    // Auto-scroll can go a little beyond the bottom and top bounds and keep
    // going if the view still is being dragged.
    public static final int EDGE_TYPE_INSIDE_EXTEND = 1;
    // Edge size is based on how far outside of the target the drag is
    public static final int EDGE_TYPE_OUTSIDE_ABSOLUTE = 2;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // Always returns false, so the touched view still receives every event.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A pending delayed run is not removed; it exits by itself because animating was
                // cleared.
                updateAnimation();
                return false;
            case MotionEvent.ACTION_DOWN:
                this.needsCancel = true;
                this.alreadyDelayed = false;
                // fall through
            case MotionEvent.ACTION_MOVE:
                float targetVel_x = computeTargetVelocity(DIMEN_X,
                        event.getX(), v.getWidth(), target.getWidth());
                float targetVel_y = computeTargetVelocity(DIMEN_Y,
                        event.getY(), v.getHeight(), target.getHeight());
                scrollState.targetX = targetVel_x;
                scrollState.targetY = targetVel_y;
                // Starts only when idle. Later moves just update targetX/targetY, which the
                // running step reads each frame.
                if (!animating && canScrollTarget()) {
                    if (scrollRunnable == null) {
                        scrollRunnable = new ScrollRunnable();
                    }
                    animating = true;
                    needsReset = true;
                    // The delay applies only to the first start in a touch; restarts later in the
                    // same touch run at once.
                    if (!alreadyDelayed && activationDelay > 0) {
                       ViewCompat.postOnAnimationDelayed(target, this.scrollRunnable, activationDelay);
                    } else {
                        scrollRunnable.run();
                    }
                    alreadyDelayed = true;
                }
                break;
        }
        return false;
    }

    /**
     * Only vertical scrolling is checked; a zero targetY or an empty list gives false.
     */
    public boolean canScrollTarget() {
        // Sign of the vertical target velocity; a zero velocity gives NaN, which casts to 0
        int dy = (int) (scrollState.targetY / Math.abs(scrollState.targetY));
        if(dy != 0) {
            ListView listView = ((ListViewAutoScrollListener) this).listView;
            int count = listView.getCount();
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (dy > 0) {
                    // Down is possible if items lie below the visible ones or the last child ends
                    // below the list's bottom.
                    return firstVisiblePosition + childCount < count
                            || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
                }
                // Up is possible if items lie above or the first child starts above the top.
                return dy < 0 && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0);
            }
        }
        return false;
    }
}
