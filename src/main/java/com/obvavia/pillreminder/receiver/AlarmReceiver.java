/*
 * Turns an alarm broadcast into a pill reminder notification. onReceive parks the broadcast with
 * goAsync in the shared pendingResult and saves and configures through ReminderNotifier. It then
 * hands a ReminderLoadTask to that notifier's executor. showReminder reads the current
 * PillReminder from AppState and posts notification 1 for the highlighted part of the day, with a
 * Take action that sends the date and part to TakeReceiver. It then finishes the parked broadcast
 * whether or not it posted anything.
 */
package com.obvavia.pillreminder.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.obvavia.pillreminder.R;
import com.obvavia.pillreminder.activity.MainActivity;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AppState;
import unnamed.BigTextStyleCompat;
import unnamed.ChannelSettings;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.ReminderLoadTask;
import unnamed.ReminderNotifier;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Shared static state, holding only the most recent broadcast's result, so a newer broadcast
     * finishes the one before. Whoever finishes it sets it back to null so it is finished only once.
     */
    public static PendingResult pendingResult;

    public static void showReminder(final Context context) {
        PillReminder reminder = AppState.instance.pillReminder;
        // Nothing is posted unless reminders are switched on, at least one medication exists and
        // the schedule is not empty.
        boolean notify = reminder.getReminders().isNotify() && (reminder.getMedicationCount() > 0) && !reminder.isEmptySchedule();
        if (notify) {
            // Checks the highlighted dashboard parts in the order night, morning, afternoon,
            // evening and takes the first one; with none highlighted, it stays NIGHT.
            PartOfDay time = PartOfDay.NIGHT;
            if (reminder.getDashboard().getPart(PartOfDay.NIGHT).isHighlighted()) {
                time = PartOfDay.NIGHT;
            } else if (reminder.getDashboard().getPart(PartOfDay.MORNING).isHighlighted()) {
                time = PartOfDay.MORNING;
            } else if (reminder.getDashboard().getPart(PartOfDay.AFTERNOON).isHighlighted()) {
                time = PartOfDay.AFTERNOON;
            } else if (reminder.getDashboard().getPart(PartOfDay.EVENING).isHighlighted()) {
                time = PartOfDay.EVENING;
            }

            String date = reminder.getDashboard().getDate();
            // Forms "<date> <part>". TakeReceiver.markDoseTaken splits this on spaces and accepts
            // exactly two tokens, so the date must contain no space.
            String dataTime = date + " " + time.toString();

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("tab", 0);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationBuilder notificationBuilder = new NotificationBuilder(context, ChannelSettings.CHANNEL_ID);
            notificationBuilder.notification.icon = R.drawable.ic_notification;
            notificationBuilder.setContentTitle(context.getString(R.string.notification_text));
            // The due time comes from Reminders.getDueTime for the chosen part and the dashboard
            // date, formatted using reminder.getClock().
            String dueTime = reminder.getReminders().getDueTime(time, reminder.getDashboard().getDate()).toLocalizedString(reminder.getClock());
            notificationBuilder.setContentText(context.getString(R.string.main_due) + " " + dueTime);
            notificationBuilder.notification.priority = Notification.PRIORITY_HIGH;
            notificationBuilder.contentIntent = pendingIntent;
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            notificationBuilder.groupKey = "alarm";
            notificationBuilder.visibility = Notification.VISIBILITY_PUBLIC;
            notificationBuilder.color = context.getResources().getColor(R.color.colorPrimary);
            Intent intent = new Intent(context, TakeReceiver.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("data", dataTime);
            // Request code 0 with FLAG_UPDATE_CURRENT keeps one matching PendingIntent and
            // overwrites its extras, so the Take action carries the latest reminder's data.
            PendingIntent pendingTakeIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.addAction(R.drawable.ic_notification, context.getString(R.string.main_take), pendingTakeIntent);
            BigTextStyleCompat bigText = new BigTextStyleCompat();
            bigText.bigText(reminder.getInstructions(context, time));
            notificationBuilder.setStyle(bigText);
            notificationBuilder.setContentText(reminder.getInstructions(context, time));

            if (reminder.getReminders().isVibrate()) {
                notificationBuilder.notification.vibrate = ChannelSettings.VIBRATION_PATTERN;
            }
            if (reminder.getReminders().isLed()) {
                notificationBuilder.setLights(Color.BLUE, 2000, 2000);
            }
            notificationBuilder.setSound(Uri.parse(reminder.getReminders().getRingtone()));

            NotificationHelper notificationHelper = new NotificationHelper(context);

            // TakeReceiver.markDoseTaken cancels this same id 1.
            notificationHelper.notify(1, notificationBuilder.build());
        }

        // Runs whether or not a notification was posted, so a skipped reminder still releases the
        // broadcast parked in onReceive.
        if (pendingResult != null) {
            pendingResult.finish();
            pendingResult = null;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A result still parked from an earlier alarm is finished before this broadcast takes the
        // field.
        if (pendingResult != null) {
            pendingResult.finish();
        }
        pendingResult = goAsync();

        ReminderNotifier.INSTANCE.saveReminderData(context);
        ReminderNotifier.INSTANCE.configureLocaleAndChannel(context);
        ReminderNotifier.INSTANCE.executor.execute(new ReminderLoadTask(ReminderNotifier.INSTANCE, context));
    }

}
