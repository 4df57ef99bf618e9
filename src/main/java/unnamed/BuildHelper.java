/*
 * The constructor does all the copying at once. It copies the source's Notification fields and its
 * own settings onto a platform builder, adds the actions and mirrors their extras into actions,
 * then attaches the extras bundle. Later steps reach builder through getBuilder, and the
 * RemoteViews fields and groupBehavior can be set before the platform notification is built.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Copies a NotificationBuilder's settings into a platform Notification.Builder for build().
 */
public class BuildHelper implements NotificationBuilderWithBuilderAccessor {

    public final NotificationBuilder notificationBuilder;
    public final Notification.Builder builder;
    public final Bundle extras = new Bundle();
    /** The extras of each action, in the order of the actions. */
    public final ArrayList<Bundle> actions = new ArrayList<>();
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public RemoteViews headsUpContentView;
    /** 0: every notification of a group alerts; 1: only summaries (children are silenced); 2: only children. */
    public int groupBehavior = NotificationCompat.GROUP_ALERT_ALL;

    public BuildHelper(NotificationBuilder source) {
        notificationBuilder = source;
        Notification notification = source.notification;
        // Android O and later take the channel id in the constructor; older versions have no
        // channel.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(source.mContext, source.channelId) : new Notification.Builder(source.mContext);
        builder.setWhen(notification.when).setShowWhen(source.showWhen).setSmallIcon(notification.icon)
                .setContentTitle(source.contentTitle).setContentText(source.contentText)
                .setContentIntent(source.contentIntent).setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setLargeIcon(source.largeIcon).setNumber(source.number).setDefaults(source.defaults)
                .setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setSound(notification.sound, notification.audioAttributes).setPriority(notification.priority)
                .setGroup(source.groupKey).setLocalOnly(source.localOnly).setColor(source.color).setVisibility(source.visibility);
        for (String person : source.people) {
            builder.addPerson(person);
        }
        for (NotificationAction action : source.actions) {
            // Actions are rebuilt as platform actions, extras included, in list order, so entry i
            // of actions belongs to action i.
            builder.addAction(new Notification.Action.Builder(action.getIcon(), action.getTitle(),
                    action.getActionIntent()).addExtras(action.getExtras()).build());
            actions.add(action.getExtras());
        }
        if (source.extras != null) {
            // Copied with putAll, so keys added to extras here do not reach the source's bundle.
            extras.putAll(source.extras);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setExtras is applied only from Android N on; below that the extras stay in this
            // object.
            builder.setExtras(extras);
        }
        // Only the normal content view is taken; bigContentView and headsUpContentView start out
        // null.
        contentView = source.contentView;
    }

    @Override
    public Notification.Builder getBuilder() {
        return builder;
    }

    /**
     * Keeps a notification of a group from sounding or vibrating.
     */
    public void applyGroup(Notification notification) {
        notification.sound = null;
        notification.vibrate = null;
        // The default bits are cleared too, because DEFAULT_SOUND or DEFAULT_VIBRATE would
        // otherwise bring back the system sound or vibration after sound and vibrate are nulled.
        notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
    }
}
