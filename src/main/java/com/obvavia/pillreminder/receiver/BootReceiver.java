/*
 * After boot, parks the broadcast with goAsync and queues a BootLoadTask on ReminderNotifier's
 * executor. Any other action finishes the broadcast at once and clears pendingResult.
 */
package com.obvavia.pillreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BootLoadTask;
import unnamed.ReminderNotifier;

public class BootReceiver extends BroadcastReceiver {

    /**
     * On the boot path this stays set, so the result can be finished later.
     */
    public static PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        pendingResult = goAsync();

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ReminderNotifier.INSTANCE.configureLocaleAndChannel(context);
            ReminderNotifier.INSTANCE.executor.execute(new BootLoadTask(ReminderNotifier.INSTANCE, context));
        } else {
            pendingResult.finish();
            pendingResult = null;
        }
    }
}
