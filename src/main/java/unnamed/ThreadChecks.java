/*
 * Compares the calling thread's Looper with the main Looper. A thread without a Looper gets null
 * and so returns false.
 */
package unnamed;

import android.os.Looper;

public final class ThreadChecks {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
