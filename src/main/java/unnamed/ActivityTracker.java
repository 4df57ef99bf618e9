/*
 * Its three entry points all end in AlarmNotifier.instance.update, which re-arms the v2 alarm and
 * notifications.
 */
package unnamed;

/**
 * Runs after every v2 screen's resume and pause and after each take: schedule and settings edits
 * move the next reminder, so it re-arms the alarm.
 */
public class ActivityTracker {

    public static final ActivityTracker instance = new ActivityTracker();

    /**
     * update and refresh only forward here.
     */
    public void track() {
        AlarmNotifier.instance.update();
    }

    public void update() {
        track();
    }

    public void refresh() {
        track();
    }
}
