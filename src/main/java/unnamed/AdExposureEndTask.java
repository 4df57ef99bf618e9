package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Ends one exposure of an ad unit. adCounts works as a reference count per id, and only the last
 * end for a unit reports its duration.
 */
public final class AdExposureEndTask implements Runnable {

    public final AdTracker tracker;
    public final String adUnitId;
    public final long startTime;

    public AdExposureEndTask(AdTracker tracker, String adUnitId, long startTime) {
        this.tracker = tracker;
        this.adUnitId = adUnitId;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        AdTracker tracker = this.tracker;
        String adUnitId = this.adUnitId;
        long startTime = this.startTime;
        tracker.checkInitialized();
        tracker.checkOnWorkerThread();
        Preconditions.checkNotEmpty(adUnitId);
        // An end with no matching start is logged and ignored.
        Integer value = tracker.adCounts.get(adUnitId);
        if (value == null) {
            tracker.getLogger().errors.logValue("Call to endAdUnitExposure for unknown ad unit id", adUnitId);
            return;
        }
        ExposureSnapshot snapshot = tracker.sessionState().snapshot(false);
        // At zero the unit is removed and its duration reported. For example, a first start at
        // 1000 and an end at 4000 reports 3000.
        int remaining = value - 1;
        if (remaining == 0) {
            tracker.adCounts.remove(adUnitId);
            Long unitStartTime = tracker.adStartTimes.get(adUnitId);
            if (unitStartTime == null) {
                tracker.getLogger().errors.log("First ad unit exposure time was never set");
            } else {
                tracker.adStartTimes.remove(adUnitId);
                tracker.reportUnitExposure(adUnitId, startTime - unitStartTime, snapshot);
            }
            // Once no units remain, total exposure since firstAdTime is reported and the
            // time is reset. A value of 0 means it was never set.
            if (tracker.adCounts.isEmpty()) {
                long firstAdTime = tracker.firstAdTime;
                if (firstAdTime == 0) {
                    tracker.getLogger().errors.log("First ad exposure time was never set");
                    return;
                } else {
                    tracker.reportTotalExposure(startTime - firstAdTime, snapshot);
                    tracker.firstAdTime = 0;
                    return;
                }
            }
            return;
        }
        // Other exposures are still open, so only the decremented count is stored.
        tracker.adCounts.put(adUnitId, remaining);
    }
}
