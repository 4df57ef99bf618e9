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

    public BuildHelper(NotificationBuilder b) {
        notificationBuilder = b;
        Notification n = b.notification;
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(b.mContext, b.channelId) : new Notification.Builder(b.mContext);
        builder.setWhen(n.when).setShowWhen(b.showWhen).setSmallIcon(n.icon)
                .setContentTitle(b.contentTitle).setContentText(b.contentText)
                .setContentIntent(b.contentIntent).setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setLargeIcon(b.largeIcon).setNumber(b.number).setDefaults(b.defaults)
                .setVibrate(n.vibrate).setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setSound(n.sound, n.audioAttributes).setPriority(n.priority)
                .setGroup(b.groupKey).setLocalOnly(b.localOnly).setColor(b.color).setVisibility(b.visibility);
        for (String person : b.people) {
            builder.addPerson(person);
        }
        for (NotificationAction action : b.actions) {
            builder.addAction(new Notification.Action.Builder(action.getIcon(), action.getTitle(),
                    action.getActionIntent()).addExtras(action.getExtras()).build());
            actions.add(action.getExtras());
        }
        if (b.extras != null) {
            extras.putAll(b.extras);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setExtras(extras);
        }
        contentView = b.contentView;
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
        notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
    }
}
