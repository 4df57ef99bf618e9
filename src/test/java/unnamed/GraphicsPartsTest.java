/*
 * Covers four separate graphics helpers, one test each. PiecewiseInterpolator blends between
 * evenly spaced values, and TypefaceCompat picks the closest font. PathSegment replays path
 * commands into an android Path, and HandlerThreadRunner runs callables on its own thread and
 * stops that thread once idle. The last test moves Robolectric's clock by hand so the idle stop
 * can happen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interpolation, font choice, path replay and the self-stopping handler thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphicsPartsTest {

    @Test
    public void piecewiseInterpolatorMixesTheTwoNearestValues() {
        // The empty braces make an anonymous subclass. Five values sit at steps of 0.25. 0.6 lies
        // 40% of the way from 0.5 to 0.7, giving 0.58. 0.25 lands exactly on 0.1. 0.995 lies 98%
        // of the way from 0.7 to 1, giving 0.994. Inputs at or outside the ends give the end
        // values.
        PiecewiseInterpolator interpolator = new PiecewiseInterpolator(new float[] {0f, 0.1f, 0.5f, 0.7f, 1f}) {
        };
        assertEquals(0.58f, interpolator.getInterpolation(0.6f), 1e-5f);
        assertEquals(0.1f, interpolator.getInterpolation(0.25f), 1e-5f);
        assertEquals(0.994f, interpolator.getInterpolation(0.995f), 1e-4f);
        assertEquals(0f, interpolator.getInterpolation(-1f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
    }

    @Test
    public void bestFontWeighsWeightAboveStyle() {
        TypefaceCompat.FontSpecSelector<int[]> selector = new TypefaceCompat.FontSpecSelector<int[]>() {
            public int getWeight(int[] font) { return font[0]; }
            public boolean isItalic(int[] font) { return font[1] == 1; }
        };
        int[] upright700 = {700, 0};
        int[] italic600 = {600, 1};
        int[] upright400 = {400, 0};
        int[] italic400 = {400, 1};
        int[][] fonts = {italic600, upright400, upright700, italic400};
        // For BOLD_ITALIC the upright 700 beats the italic 600, so a 100-unit weight gap costs
        // more than a style mismatch. ITALIC and NORMAL find exact 400 matches. Of two equal fonts
        // the first is kept, and an empty array gives null.
        assertSame(upright700, TypefaceCompat.findBestMatch(fonts, Typeface.BOLD_ITALIC, selector));
        assertSame(italic400, TypefaceCompat.findBestMatch(fonts, Typeface.ITALIC, selector));
        assertSame(upright400, TypefaceCompat.findBestMatch(fonts, Typeface.NORMAL, selector));
        assertSame(upright400, TypefaceCompat.findBestMatch(new int[][] {upright400, {400, 0}}, Typeface.NORMAL, selector));
        assertNull(TypefaceCompat.findBestMatch(new int[0][], Typeface.NORMAL, selector));
    }

    @Test
    public void pathSegmentsReplayAbsoluteAndRelativeCommands() {
        // From (10,10), h moves to (30,10), V moves to (30,40), z returns to (10,10), and l then
        // reaches (5,5). The last M moves to (100,100) and draws its second pair as a line to
        // (120,90). The bounds therefore span 5..120 by 5..100.
        PathSegment[] segments = {
                new PathSegment('M', new float[] {10, 10}),
                new PathSegment('h', new float[] {20}),
                new PathSegment('V', new float[] {40}),
                new PathSegment('z', new float[0]),
                // after a close the current point is the subpath's start
                new PathSegment('l', new float[] {-5, -5}),
                new PathSegment('M', new float[] {100, 100, 120, 90}),
        };
        Path path = new Path();
        PathSegment.appendToPath(segments, path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(5, 5, 120, 100), bounds);

        // The copy constructor gives the copy its own values array holding the same numbers.
        PathSegment copy = new PathSegment(segments[5]);
        assertNotSame(segments[5].values, copy.values);
        assertEquals(120f, copy.values[2], 0f);
    }

    @Test
    public void handlerThreadRunnerStopsWhenIdleAndStartsAgain() throws Exception {
        // The idle timeout is 50. The first call shows the callable runs on the thread named
        // runner.
        HandlerThreadRunner runner = new HandlerThreadRunner("runner", Thread.NORM_PRIORITY, 50);
        assertEquals("runner", runner.callWithTimeout(() -> Thread.currentThread().getName(), 5000));
        // the idle timeout runs on the test clock, which only moves when told to
        boolean stopped = false;
        // Each pass moves the Robolectric clock 60, past the timeout, then sleeps for real so the
        // runner's thread can act. thread is read under runner.lock.
        for (int i = 0; i < 500 && !stopped; i++) {
            SystemClock.sleep(60);
            Thread.sleep(10);
            synchronized (runner.lock) {
                stopped = runner.thread == null;
            }
        }
        assertTrue(stopped);
        // A call after the stop starts a second thread. A callable that throws yields null instead
        // of propagating.
        assertEquals(Integer.valueOf(42), runner.callWithTimeout(() -> 42, 5000));
        assertEquals(2, runner.threadStarts);
        assertNull(runner.callWithTimeout(() -> { throw new IllegalStateException(); }, 5000));
    }
}
