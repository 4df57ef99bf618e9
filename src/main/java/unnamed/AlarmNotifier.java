/*
 * Keeps the v2 alarm and notifications in step with ReminderStorage's data, using
 * AppService2.appContext. update is the single entry point: it arms or cancels the alarm broadcast
 * to AlarmReceiver2, removes notification 1 when it is out of date, and posts or removes the
 * refill notice. notify posts notification 1 and records its date and time in notifiedDate and
 * notifiedTime, which update later compares against the dashboard. refillNotice holds the last
 * text posted, so the notice is reposted only when its text changes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.v2.activity.MainActivity2;
import com.obvavia.pillreminder.v2.model.DashboardTime2;
import com.obvavia.pillreminder.v2.model.FarAlarm2;
import com.obvavia.pillreminder.v2.model.Notifications2;
import com.obvavia.pillreminder.v2.model.PillReminder2;
import com.obvavia.pillreminder.v2.receiver.AlarmReceiver2;
import com.obvavia.pillreminder.v2.receiver.TakeReceiver2;
import com.obvavia.pillreminder.v2.service.AppService2;

/**
 * Keeps the reminder alarm and the notifications in step with the data: the alarm for the next
 * untaken dose time (notification 1) and the refill notice (notification 2).
 */
public class AlarmNotifier {

    /**
     * One shared instance, so the notification state fields are kept in memory only and reset when
     * the process restarts.
     */
    public static final AlarmNotifier instance = new AlarmNotifier();

    /**
     * FLAG_IMMUTABLE is required for PendingIntents from Android 12. FLAG_UPDATE_CURRENT replaces
     * the extras of an existing matching intent.
     */
    public static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /**
     * Date and time of the doses notification 1 shows, null when it is not shown.
     */
    public CompactDate notifiedDate;
    public CompactTime notifiedTime;

    /**
     * Text of the refill notice last posted, "" when none is shown.
     */
    public String refillNotice = "";

    /**
     * Arms the alarm for the next untaken dose time, removes notification 1 once its doses are
     * taken and posts or removes the refill notice.
     */
    public void update() {
        // Before the data is loaded there is nothing to compare, so every call is a no-op.
        if (!ReminderStorage.instance.loaded)
            return;
        Context context = AppService2.appContext;
        PillReminder2 reminder = ReminderStorage.instance.reminder;
        createChannel(context, reminder.getNotifications());
        FarAlarm2 alarm = reminder.getAlarm(reminder.getReminders());
        // Turning notifications off also removes the alarm, so AlarmTask is not run for a silent
        // reminder.
        if (alarm == null || !reminder.getNotifications().isNotify()) {
            cancel();
        } else {
            Intent intent = new Intent(context, AlarmReceiver2.class)
                    .putExtra("date", alarm.getDate().toString())
                    .putExtra("time", alarm.getOrigin().toString());
            // Request code 0 and the same component each time mean every update replaces the one
            // armed alarm. Extras are ignored when intents are matched, so the bare intent in
            // cancel finds it too.
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, FLAGS);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long at = alarm.getWakeupCalendar().getTimeInMillis();
            // canScheduleExactAlarms exists from API 31. Without the permission the inexact call
            // is used, and the alarm may come a little late.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms())
                AlarmManagerCompat.setAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, at, operation);
            else
                AlarmManagerCompat.setExactAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, at, operation);
        }
        // For example, a notification posted for yesterday is removed after midnight, and one for
        // 08:00 is removed once every 08:00 dose is taken.
        if (notifiedDate != null && (!notifiedDate.sameAs(reminder.getSchedule().getDate())
                || reminder.getDashboard().getTime(notifiedTime, reminder.getReminders()).isAllTaken()))
            refresh();
        String notice = reminder.getSchedule().getRefillNotice(context);
        // Comparing with the last text means an unchanged notice is not posted again on every
        // update. An empty text removes notification 2.
        if (!notice.equals(refillNotice)) {
            if (notice.isEmpty())
                new NotificationHelper(context).cancel(2);
            else
                ChannelSettings.notifyRefill(notice, context, new Intent(context, MainActivity2.class).putExtra("tab", 2)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            refillNotice = notice;
        }
    }

    public void reschedule() {
        update();
    }

    /**
     * Removes the armed reminder alarm.
     */
    public void cancel() {
        Context context = AppService2.appContext;
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver2.class), FLAGS));
    }

    /**
     * Removes notification 1.
     */
    public void refresh() {
        new NotificationHelper(AppService2.appContext).cancel(1);
        // Clearing both fields stops update from calling this again until notify posts a new
        // notification.
        notifiedDate = null;
        notifiedTime = null;
    }

    /**
     * Posts notification 1 for the untaken doses of one dose time, with a "take" action for them.
     */
    public void notify(CompactDate date, DashboardTime2 dashboardTime) {
        Context context = AppService2.appContext;
        PillReminder2 reminder = ReminderStorage.instance.reminder;
        Notifications2 notifications = reminder.getNotifications();
        createChannel(context, notifications);
        // In discrete mode a generic text is shown in place of the medication list.
        String text = reminder.getReminders().isDiscrete()
                ? context.getString(R.string.v2_notification_discrete) : dashboardTime.getAlarmNotice(context);
        Intent open = new Intent(context, MainActivity2.class).putExtra("tab", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The date and time let TakeReceiver2 mark exactly this dose time, even after the next
        // alarm is armed.
        Intent take = new Intent(context, TakeReceiver2.class)
                .putExtra("date", date.toString())
                .putExtra("time", dashboardTime.getTime().toString());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelSettings.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.v2_notification_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(PendingIntent.getActivity(context, 1, open, FLAGS))
                .addAction(R.drawable.ic_notification, context.getString(R.string.v2_notification_take),
                        PendingIntent.getBroadcast(context, 1, take, FLAGS))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setSound(sound(notifications));
        // Before Android 8 the notification itself carries the vibration and light settings
        if (notifications.isVibrate())
            builder.setVibrate(ChannelSettings.VIBRATION_PATTERN);
        if (notifications.isLed())
            builder.setLights(Color.BLUE, 1000, 1000);
        // Id 1 replaces any notification 1 already shown.
        new NotificationHelper(context).notify(1, builder.build());
        // Recorded after posting so that update can later tell when this notification is stale.
        notifiedDate = date;
        notifiedTime = dashboardTime.getTime();
    }

    /**
     * The chosen ringtone, null for silent ("").
     */
    public static Uri sound(Notifications2 notifications) {
        // For example, an empty ringtone gives null, so the notification and the channel make no
        // sound.
        return TextUtils.isEmpty(notifications.getRingtone()) ? null : Uri.parse(notifications.getRingtone());
    }

    /**
     * Creates the "PillReminder" channel from Android 8 on; once it exists the system keeps the
     * user's settings for it.
     */
    public void createChannel(Context context, Notifications2 notifications) {
        // NotificationChannel exists only from API 26. Earlier, the builder settings in notify
        // apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        NotificationChannel channel = new NotificationChannel(ChannelSettings.CHANNEL_ID,
                context.getString(R.string.v2_notification_channel), NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(notifications.isLed());
        channel.setLightColor(Color.BLUE);
        if (notifications.isVibrate())
            channel.setVibrationPattern(ChannelSettings.VIBRATION_PATTERN);
        channel.setSound(sound(notifications),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
