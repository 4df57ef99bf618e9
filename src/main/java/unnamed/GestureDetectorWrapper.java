/*
 * Puts the platform GestureDetector behind the TouchDetector interface. The constructor builds a
 * GestureDetectorAdapter with no handler, and callers pass each MotionEvent to
 * touchDetector.handleTouchEvent, which forwards it to GestureDetector.onTouchEvent and returns
 * whether the gesture listener consumed the event.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureDetectorWrapper {

    public interface TouchDetector {
        boolean handleTouchEvent(MotionEvent event);
    }

    public GestureDetectorWrapper(Context context,
                                  GestureDetector.OnGestureListener listener) {
        touchDetector = new GestureDetectorAdapter(context, listener, null);
    }
    public final TouchDetector touchDetector;

    public static class GestureDetectorAdapter implements TouchDetector {
        public final GestureDetector detector;

        public GestureDetectorAdapter(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
            detector = new GestureDetector(context, listener, handler);
        }

        @Override
        public boolean handleTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }
}
