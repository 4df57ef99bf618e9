/*
 * On any received broadcast, keeps it pending with goAsync and hands that result to a newly
 * started BootTask.
 */
package com.obvavia.pillreminder.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BootTask;

public class BootReceiver2 extends BroadcastReceiver {

    public static final String BOOT_RECEIVER_TAG = BootReceiver2.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        final PendingResult result = goAsync();
        new BootTask(result).execute();
    }
}
