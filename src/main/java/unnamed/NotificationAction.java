/*
 * Builds a notification button from an icon resource, a title and the intent sent when the button
 * is tapped, passing all three to the compat action.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

/**
 * A button of a NotificationBuilder notification.
 */
public class NotificationAction extends NotificationCompat.Action {

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        super(icon, title, intent);
    }
}
