/*
 * Handles an alarm broadcast by parsing its "date" and "time" string extras and running an
 * AlarmTask for that date and time.
 */
package com.obvavia.pillreminder.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvavia.pillreminder.model.CompactDate;
import com.obvavia.pillreminder.model.CompactTime;

import unnamed.AlarmTask;

public class AlarmReceiver2 extends BroadcastReceiver {

    public static final String ALARM_RECEIVER_TAG = AlarmReceiver2.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // goAsync keeps the broadcast pending after onReceive returns, and the result is handed to
        // the task.
        final PendingResult result = goAsync();
        CompactDate date = new CompactDate(intent.getStringExtra("date"));
        CompactTime time = new CompactTime(intent.getStringExtra("time"));
        new AlarmTask(result, date, time).execute();
    }
}
