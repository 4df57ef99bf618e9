/*
 * Robolectric tests of the ad exposure tasks, using an AdTracker whose reports are kept as
 * "unit=millis" and "total=millis" strings. IncrementImpressionTask counts each begin per unit and
 * keeps the first start time. AdExposureEndTask counts the unit down, reports that unit once its
 * count reaches zero, and reports the total once no units remain. Both tasks run through onWorker,
 * because they refuse the main thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Beginning and ending ad unit exposures: what the begin task counts, the end task must find.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExposureTest {
    final List<String> reports = new ArrayList<>();
    final AdTracker tracker = new AdTracker() {
        @Override
        public void reportUnitExposure(String adUnitId, long exposureMillis, ExposureSnapshot snapshot) {
            reports.add(adUnitId + "=" + exposureMillis);
        }

        @Override
        public void reportTotalExposure(long exposureMillis, ExposureSnapshot snapshot) {
            reports.add("total=" + exposureMillis);
        }
    };

    /** The tasks refuse the main thread, so they run on one of their own. */
    static void onWorker(Runnable task) throws Throwable {
        // The task runs on a new thread and join waits for it to finish. Any failure is thrown
        // again on the test thread, so exceptions and failed assertions still fail the test.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        thread.start();
        thread.join();
        if (failure.get() != null) throw failure.get();
    }

    void begin(String id, long time) throws Throwable {
        onWorker(new IncrementImpressionTask(tracker, id, time));
    }

    void end(String id, long time) throws Throwable {
        onWorker(new AdExposureEndTask(tracker, id, time));
    }

    @Test
    public void endReportsEachUnitAfterItsLastExposureAndTheTotalAfterTheLastUnit() throws Throwable {
        tracker.initialized = true;
        begin("A", 1000);
        begin("A", 2000);
        begin("B", 3000);
        // The first begin fixes firstAdTime, and later begins leave it alone.
        assertEquals(1000, tracker.firstAdTime);

        end("A", 4000);
        assertEquals(Collections.emptyList(), reports);
        // A was begun twice, so the first end only counts it down to 1 and reports nothing.
        assertEquals(Integer.valueOf(1), tracker.adCounts.get("A"));

        end("A", 5000);
        // A's exposure runs from its first start at 1000 to its last end at 5000, which gives
        // 4000.
        assertEquals(Collections.singletonList("A=4000"), reports);
        // An end for a unit that was never begun reports nothing.
        end("unknown", 5500);
        end("B", 6000);
        // B runs from 3000 to 6000, giving 3000. With no units left, the total runs from
        // firstAdTime 1000 to 6000, giving 5000.
        assertEquals(Arrays.asList("A=4000", "B=3000", "total=5000"), reports);
        assertTrue(tracker.adCounts.isEmpty());
        assertTrue(tracker.adStartTimes.isEmpty());
        // Once everything has ended, the counts, start times and firstAdTime are cleared, so the
        // next begin at 7000 starts a new total.
        assertEquals(0, tracker.firstAdTime);

        begin("C", 7000);
        assertEquals(7000, tracker.firstAdTime);
    }

    @Test
    public void atMostHundredUnitsAreTracked() throws Throwable {
        tracker.initialized = true;
        for (int i = 0; i < 100; i++) begin("unit" + i, 10 + i);
        // With 100 units already tracked, a new unit is ignored, but a unit already tracked is
        // still counted.
        begin("unit100", 500);
        begin("unit0", 600);
        assertFalse(tracker.adCounts.containsKey("unit100"));
        assertEquals(100, tracker.adCounts.size());
        assertEquals(Integer.valueOf(2), tracker.adCounts.get("unit0"));
    }

    @Test
    public void tasksNeedAnInitialisedTrackerAWorkerThreadAndAnId() throws Throwable {
        expect(IllegalStateException.class, () -> begin("A", 1));
        tracker.initialized = true;
        // run() is called directly on the test's own thread, which Robolectric treats as the main
        // thread, so the task refuses it.
        expect(IllegalStateException.class, () -> new AdExposureEndTask(tracker, "A", 1).run());
        expect(IllegalArgumentException.class, () -> begin("", 1));
        expect(IllegalArgumentException.class, () -> end("", 1));
        // Tasks rejected for an empty id leave no count behind.
        assertTrue(tracker.adCounts.isEmpty());
    }

    interface Step {
        void run() throws Throwable;
    }

    /**
     * Passes only if the step throws the given type; other throwables are passed on, and a step
     * that throws nothing fails with an AssertionError.
     */
    static void expect(Class<? extends Throwable> type, Step step) throws Throwable {
        try {
            step.run();
        } catch (Throwable t) {
            if (type.isInstance(t)) return;
            throw t;
        }
        throw new AssertionError("expected " + type.getSimpleName());
    }
}
