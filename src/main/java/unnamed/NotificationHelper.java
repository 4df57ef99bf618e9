/*
 * Wraps the compat notification manager for one context. Posting again with an id already in use
 * replaces the notification with that id, and cancel removes the notification with that id.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts and removes the app's notifications.
 */
public class NotificationHelper {

    private final NotificationManagerCompat manager;

    public NotificationHelper(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
