/*
 * Handles the Take action from a reminder notification. onReceive reads the "data" extra, parks
 * the broadcast in pendingResult, saves and configures through ReminderNotifier, and queues a
 * ReminderTakeTask with the data. markDoseTaken cancels the notification and checks the data. It
 * then marks that part of the dashboard as taken, reschedules the alarm, saves, tells MainActivity
 * to refresh, and finishes the parked broadcast.
 */
package com.obvavia.pillreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvavia.pillreminder.activity.MainActivity;
import com.obvavia.pillreminder.model.CompactTime;
import com.obvavia.pillreminder.model.PartOfDay;
import com.obvavia.pillreminder.model.PillReminder;

import unnamed.AlarmScheduler;
import unnamed.AppState;
import unnamed.ChannelSettings;
import unnamed.NotificationHelper;
import unnamed.ReminderNotifier;
import unnamed.ReminderScheduler;
import unnamed.ReminderTakeTask;

public class TakeReceiver extends BroadcastReceiver {

    public static PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        pendingResult = goAsync();

        ReminderNotifier.INSTANCE.saveReminderData(context);
        ReminderNotifier.INSTANCE.configureLocaleAndChannel(context);
        ReminderNotifier.INSTANCE.executor.execute(new ReminderTakeTask(ReminderNotifier.INSTANCE, context, data));
    }

    public static void markDoseTaken(Context context, String data) {
        // Cancelled first so the notification is gone even when the data is rejected below.
        new NotificationHelper(context).cancel(1);
        int index = 0;
        String date = null;
        String time = null;
        // index ends as the token count, so "<date> NIGHT" gives 2 with date and time set; any
        // other count is rejected.
        for (String p : data.split(" ")) {
            switch (index++) {
                case 0:
                    date = p;
                    break;
                case 1:
                    time = p;
                    break;
            }
        }

        if (index != 2) {
            if (pendingResult != null) {
                pendingResult.finish();
                pendingResult = null;
            }
            return;
        }

        PillReminder reminder = AppState.instance.pillReminder;

        // A Take from a notification for a date other than the dashboard's date is ignored.
        if (!reminder.getDashboard().getDate().equals(date)) {
            if (pendingResult != null) {
                pendingResult.finish();
                pendingResult = null;
            }
            return;
        }

        String notifyRefill;

        // PartOfDay.valueOf needs the token to be an exact constant name and throws
        // IllegalArgumentException otherwise.
        reminder.getDashboard().getPart(PartOfDay.valueOf(time)).setTaken(true);
        reminder.getDashboard().getPart(PartOfDay.valueOf(time)).setTakenTimeStr(CompactTime.newNow().toString());
        reminder.progressiveFreeze(true, PartOfDay.valueOf(time), true);
        reminder.historyFreeze(PartOfDay.valueOf(time), true);
        // A non-empty returned text posts a refill notification that opens MainActivity at tab 1.
        notifyRefill = reminder.notifyRefillDecrement(PartOfDay.valueOf(time), context);
        if (!notifyRefill.isEmpty()) ChannelSettings.notifyRefill(notifyRefill, context, new Intent(context, MainActivity.class).putExtra("tab", 1));
        AlarmScheduler.instance.schedule(context, ReminderScheduler.instance.nextReminderTime());
        ReminderNotifier.INSTANCE.saveReminderData(context);

        context.sendBroadcast(new Intent(MainActivity.MAIN_UPDATE));

        if (pendingResult != null) {
            pendingResult.finish();
            pendingResult = null;
        }
    }
}
