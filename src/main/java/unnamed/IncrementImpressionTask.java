/*
 * Counts one visible impression of an ad unit on the tracker's worker thread, keeping a per-unit
 * count in adCounts and the unit's first timestamp in adStartTimes.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class IncrementImpressionTask implements Runnable {
    public final AdTracker tracker;
    public final String adUnitId;
    public final long timestamp;

    public IncrementImpressionTask(AdTracker tracker, String adUnitId, long timestamp) {
        this.tracker = tracker;
        this.adUnitId = adUnitId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        tracker.checkInitialized();
        tracker.checkOnWorkerThread();
        Preconditions.checkNotEmpty(adUnitId);
        // An empty map means this is the first visible ad, so its time becomes firstAdTime before
        // the entry is added.
        if (tracker.adCounts.isEmpty()) {
            tracker.firstAdTime = timestamp;
        }
        // A unit that is already counted only gets its count raised, for example from 2 to 3, and
        // its start time is left as it was.
        Integer count = tracker.adCounts.get(adUnitId);
        if (count != null) {
            tracker.adCounts.put(adUnitId, count + 1);
            return;
        }
        // At most 100 distinct units are tracked, so a new unit arriving at that size is logged
        // and dropped while existing units keep counting.
        if (tracker.adCounts.size() >= 100) {
            tracker.getLogger().warning.log("Too many ads visible");
            return;
        } else {
            tracker.adCounts.put(adUnitId, 1);
            tracker.adStartTimes.put(adUnitId, timestamp);
            return;
        }
    }

}
