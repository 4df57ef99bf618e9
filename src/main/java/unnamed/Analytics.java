/*
 * Turns a list of ints into a Bundle for an activity's FirebaseAnalytics, so callers never build
 * one; instances come only from the from factory.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvavia.pillreminder.v2.activity.BaseActivity2;

/**
 * Logs the app's events through the screen's FirebaseAnalytics, with the ints as parameters
 * "value0", "value1", ...
 */
public class Analytics {

    public final FirebaseAnalytics analytics;

    private Analytics(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public static Analytics from(BaseActivity2 activity) {
        return new Analytics(activity.analytics);
    }

    public void logEvent(String event, int... values) {
        Bundle bundle = new Bundle();
        // logEvent("x", 3, 7) gives value0=3 and value1=7; with no ints the event goes out with an
        // empty bundle.
        for (int i = 0; i < values.length; i++)
            bundle.putInt("value" + i, values[i]);
        analytics.logEvent(event, bundle);
    }
}
