/*
 * Holds the channel id and vibration pattern that other code uses, and builds the refill
 * notification, which it posts through NotificationHelper.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.obvavia.pillreminder.R;

/**
 * Settings of the "PillReminder" notification channel, and the low-stock notice posted on it.
 */
public class ChannelSettings {

    public static final String CHANNEL_ID = "PillReminder";

    /**
     * Milliseconds, starting with the delay before the first buzz: no delay, buzz 400, pause 200,
     * buzz 400.
     */
    public static final long[] VIBRATION_PATTERN = {0, 400, 200, 400};

    /**
     * Posts the low-stock notice as notification 2; tapping it starts the given intent.
     */
    public static void notifyRefill(String text, Context context, Intent open) {
        // Request code 2 matches the notification id. FLAG_UPDATE_CURRENT puts the newest intent's
        // extras into an existing PendingIntent, and FLAG_IMMUTABLE is required from Android 12
        // on.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 2, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.refill_notification_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        new NotificationHelper(context).notify(2, builder.build());
    }
}
