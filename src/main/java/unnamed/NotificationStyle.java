/*
 * A compat notification style that keeps a public back-reference to its NotificationBuilder.
 */
package unnamed;

import androidx.core.app.NotificationCompat;

/**
 * A layout style of a NotificationBuilder notification; setStyle links it to its builder.
 */
public abstract class NotificationStyle extends NotificationCompat.Style {

    public NotificationBuilder builder;
}
