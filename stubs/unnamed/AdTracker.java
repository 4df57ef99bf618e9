package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the ad units that are on screen and reports how long they were seen. Stand-in for the
 * measurement service that would receive the reports: here they go to the log.
 */
public class AdTracker {
    public static final String TAG = "AdTracker";

    /** How many exposures of each ad unit are open. */
    public final Map<String, Integer> adCounts = new HashMap<>();
    /** When each ad unit's first open exposure began. */
    public final Map<String, Long> adStartTimes = new HashMap<>();
    /** When the first of the open ad units began to be seen, or 0. */
    public long firstAdTime;
    public boolean initialized;

    public final Logger logger = new Logger();
    public final SessionState session = new SessionState();

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void checkOnWorkerThread() {
        if (ThreadChecks.isMainThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public SessionState sessionState() {
        return session;
    }

    public void reportUnitExposure(String adUnitId, long exposureMillis, ExposureSnapshot snapshot) {
        Log.i(TAG, "Ad unit " + adUnitId + " exposed for " + exposureMillis + " ms on " + snapshot.screenName);
    }

    public void reportTotalExposure(long exposureMillis, ExposureSnapshot snapshot) {
        Log.i(TAG, "Ads exposed for " + exposureMillis + " ms on " + snapshot.screenName);
    }

    public static class Logger {
        public final Channel warning = new Channel(Log.WARN);
        public final Channel errors = new Channel(Log.ERROR);
    }

    public static class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, TAG, message);
        }

        public void logValue(String message, Object value) {
            log(message + ": " + value);
        }
    }

    /**
     * Knows the screen being shown. The flag of snapshot does not change what it holds here.
     */
    public static class SessionState {
        public volatile String screenName;

        public ExposureSnapshot snapshot(boolean flag) {
            return new ExposureSnapshot(screenName);
        }
    }
}
