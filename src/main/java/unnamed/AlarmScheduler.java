/*
 * Arms or cancels the one v1 reminder alarm, a broadcast to AlarmReceiver, for the time it is
 * given.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.obvavia.pillreminder.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * Arms the single v1 reminder alarm, a broadcast to AlarmReceiver.
 */
public class AlarmScheduler {

    public static final AlarmScheduler instance = new AlarmScheduler();

    /**
     * Replaces any earlier alarm with one at the given time. A null time, when no reminder is
     * due, only cancels it. Without the exact-alarm permission (Android 12 and later) the alarm
     * may come a little late.
     */
    public void schedule(Context context, Calendar next) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and intent every time mean each call replaces or cancels the same
        // alarm instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (next == null) {
            alarmManager.cancel(alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
        } else {
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
        }
    }
}
