package unnamed;

import okio.AsyncTimeout;

/**
 * A timeout that okio's watchdog thread fires; subclasses say what timedOut() does.
 */
public class WatchdogTimeout extends AsyncTimeout {
}
